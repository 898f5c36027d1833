// Stands for DexKit's org.luckypray.dexkit.DexKitBridge (a native library, not served): it finds classes, methods
// and fields of the app by what they look like. This one reads the class names in a jar or folder (on the JVM a
// jar stands for the APK), loads them with the app's class loader and answers the queries by reflection.
package org.luckypray.dexkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.dexkit.MatchType;
import app.dexkit.model.MethodEntry;
import app.dexkit.query.MemberQuery;
import app.dexkit.query.MethodQuery;
import app.dexkit.query.QueryRequest;
import app.dexkit.spec.HookSpec;
import app.dexkit.spec.HookTarget;
import app.dexkit.spec.ParamMatcher;
import app.dexkit.spec.TypeMatcher;
import app.hook2.HookEnvironment;
import app.invoke.ArgCollection;
import app.invoke.ArgList;
import app.invoke.CallTarget;
import app.invoke.DexTarget;
import app.invoke.InvokeResult;
import app.invoke.MemberRef;

public class DexKitBridge {
    private final List<Class<?>> classes;

    public DexKitBridge(Class<?>... classes) {
        this.classes = new ArrayList<>(Arrays.asList(classes));
    }

    /**
     * Unlike DexKit, which parses an APK's dex files natively, this stub lists a folder's or zip's
     * entries, keeps those ending in .class and loads each through HookEnvironment.classLoader
     * without initializing it. A class that loader cannot load is dropped without error, so the
     * bridge only finds classes that loader can load when create is called.
     */
    public static DexKitBridge create(String apkPath) {
        List<String> names = new ArrayList<>();
        File archive = new File(apkPath);
        if (archive.isDirectory()) {
            Path root = archive.toPath();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(names::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            try (ZipFile zip = new ZipFile(archive)) {
                for (ZipEntry entry : Collections.list(zip.entries())) names.add(entry.getName());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Collections.sort(names);
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith(".class")) continue;
            try {
                found.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, HookEnvironment.classLoader));
            } catch (ClassNotFoundException | LinkageError e) {
                // not a class this app can load
            }
        }
        return new DexKitBridge(found.toArray(new Class<?>[0]));
    }

    public ArgCollection findClass(MethodQuery query) {
        ArgCollection result = new ArgCollection();
        for (Class<?> c : classes) {
            if (inPackages(c, query.names) && matches(query.spec, c)) {
                result.add(new CallTarget(this, c));
                if (query.exactMatch) break;
            }
        }
        return result;
    }

    public ArgList<MemberRef> findMethod(MemberQuery query) {
        List<String> searchIn = null;
        if (query.descriptor != null) {
            searchIn = new ArrayList<>();
            for (DexTarget target : query.descriptor) searchIn.add(((CallTarget) target).getName());
        }
        ArgList<MemberRef> result = new ArgList<>();
        for (Class<?> c : classes) {
            if (searchIn != null && !searchIn.contains(c.getName())) continue;
            Method[] methods = c.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::toString));
            for (Method m : methods) {
                if (matches(query.matcher, m)) result.add(new MemberRef(this, m));
            }
        }
        return result;
    }

    public ArgList<InvokeResult> findField(QueryRequest request) {
        ArgList<InvokeResult> result = new ArgList<>();
        for (Class<?> c : classes) {
            for (Field f : fieldsOf(c)) {
                if (matches(request.target, f)) result.add(new InvokeResult(this, f));
            }
        }
        return result;
    }

    private static boolean inPackages(Class<?> c, List<String> names) {
        if (names == null || names.isEmpty()) return true;
        for (String name : names) {
            if (c.getName().startsWith(name)) return true;
        }
        return false;
    }

    private static boolean matches(HookSpec spec, Class<?> c) {
        if (spec == null) return true;
        if (c == null || !matches(spec.entry, c.getName()) || !matches(spec.child, c.getSuperclass())) return false;
        if (spec.usingStrings != null) {
            for (String s : spec.usingStrings) {
                if (!uses(c, new MethodEntry(s, MatchType.CONTAINS, false))) return false;
            }
        }
        if (spec.target == null) return true;
        for (Field f : fieldsOf(c)) {
            if (matches(spec.target, f)) return true;
        }
        return false;
    }

    private static boolean matches(HookTarget target, Field f) {
        return target == null || matches(target.spec, f.getDeclaringClass()) && matches(target.match, f.getType());
    }

    // `invokes` is left out: the calls a method makes are not visible to reflection.
    private static boolean matches(TypeMatcher matcher, Method m) {
        if (matcher == null) return true;
        Class<?> owner = m.getDeclaringClass();
        if (matcher.name != null && !matcher.name.equals(m.getName())) return false;
        if (matcher.declaringClass != null && !matcher.declaringClass.equals(owner.getName())) return false;
        if (!matches(matcher.spec, owner)) return false;
        if (matcher.superclass != null
                && (owner.getSuperclass() == null || !owner.getSuperclass().getName().equals(matcher.superclass.typeName)))
            return false;
        if (matcher.entries != null) {
            for (MethodEntry entry : matcher.entries) {
                if (!uses(owner, entry)) return false;
            }
        }
        if (matcher.returnType != null && matcher.returnType != m.getReturnType()) return false;
        if (matcher.parameters == null) return true;
        Class<?>[] types = m.getParameterTypes();
        if (types.length != matcher.parameters.size()) return false;
        for (int i = 0; i < types.length; i++) {
            ParamMatcher p = matcher.parameters.get(i);
            if (p.typeName != null && !p.typeName.equals(types[i].getTypeName())) return false;
        }
        return true;
    }

    // Without the bytecode, the strings a class uses are its static String constants.
    private static boolean uses(Class<?> c, MethodEntry entry) {
        if (entry.value.isEmpty()) return true;
        for (Field f : fieldsOf(c)) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) continue;
            try {
                f.setAccessible(true);
                Object value = f.get(null);
                if (value != null && matches(entry, (String) value)) return true;
            } catch (IllegalAccessException e) {
                // not readable
            }
        }
        return false;
    }

    private static boolean matches(MethodEntry entry, String s) {
        if (entry == null) return true;
        String value = entry.ignoreCase ? entry.value.toLowerCase() : entry.value;
        if (entry.ignoreCase) s = s.toLowerCase();
        switch (entry.matchType) {
            case MatchType.CONTAINS: return s.contains(value);
            case MatchType.STARTS_WITH: return s.startsWith(value);
            case MatchType.ENDS_WITH: return s.endsWith(value);
            case MatchType.SIMILAR_REGEX: return Pattern.compile(value).matcher(s).find();
            default: return s.equals(value);
        }
    }

    private static Field[] fieldsOf(Class<?> c) {
        Field[] fields = c.getDeclaredFields();
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        return fields;
    }
}
