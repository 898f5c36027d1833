package org.luckypray.dexkit;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dexkit.MatchType;
import app.dexkit.query.MemberQuery;
import app.dexkit.query.MethodQuery;
import app.dexkit.query.QueryRequest;
import app.dexkit.spec.HookSpec;
import app.dexkit.spec.HookTarget;
import app.dexkit.spec.ParamMatcher;
import app.dexkit.spec.TypeMatcher;
import app.hook2.HookEnvironment;
import app.hooks3.HookInstaller;
import app.invoke.ArgCollection;

@RunWith(RobolectricTestRunner.class)
public class DexKitBridgeTest {
    public static class Base {
    }

    public static class Sub extends Base {
        static final String TAG = "tag-sub";
        View label;
        int count;

        boolean open(String s) {
            return true;
        }

        boolean open(int i) {
            return false;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        HookEnvironment.classLoader = null;
    }

    @Test
    public void answersClassMethodAndFieldQueriesFromAFolderOfClasses() throws Exception {
        Path folder = tmp.getRoot().toPath();
        for (Class<?> c : new Class<?>[]{Base.class, Sub.class, DexKitBridgeTest.class}) {
            String name = c.getName().replace('.', '/') + ".class";
            Files.createDirectories(folder.resolve(name).getParent());
            try (InputStream in = c.getClassLoader().getResourceAsStream(name)) {
                Files.copy(in, folder.resolve(name));
            }
        }
        HookEnvironment.classLoader = getClass().getClassLoader();
        DexKitBridge bridge = DexKitBridge.create(folder.toString());

        MethodQuery classes = new MethodQuery();
        classes.names = Collections.singletonList("org.luckypray.");
        classes.spec = new HookSpec();
        HookInstaller.addHookEntry(classes.spec, "tag");
        classes.spec.child = new HookSpec();
        classes.spec.child.configure("Base", MatchType.ENDS_WITH, false);
        ArgCollection found = bridge.findClass(classes);
        assertEquals(1, found.size());
        assertEquals(Sub.class.getName(), found.getFirst().getName());

        MemberQuery methods = new MemberQuery();
        methods.matcher = new TypeMatcher();
        methods.matcher.setReturnType(boolean.class);
        methods.matcher.clearParameters();
        ParamMatcher string = new ParamMatcher();
        ParamMatcher.setTypeName(string, "java.lang.String");
        methods.matcher.parameters.add(string);
        assertEquals(Sub.class.getDeclaredMethod("open", String.class),
                found.query(methods).getFirst().getMethod(HookEnvironment.classLoader));
        assertEquals(1, found.query(methods).size());

        QueryRequest fields = new QueryRequest();
        fields.target = new HookTarget();
        fields.target.match = new HookSpec();
        HookSpec.init(fields.target.match, View.class.getName(), 0, 6);
        assertEquals("label", bridge.findField(fields).getFirst().getFieldName());
        assertEquals(1, bridge.findField(fields).size());
    }
}
