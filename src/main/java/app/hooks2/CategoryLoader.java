/*
 * When its preference flag is on, accept uses DexKit to find one class by an exact name query and
 * replaces its (View, int, int) constructor with ConstantMethodReplacement. Every time, it then
 * reads a set of id strings and a stored string from preferences, parses that string as a signed
 * decimal int, and falls back to 0 when the string is not a valid int. The resulting type and the
 * parsed ids go into a CategorySyncTask, which is registered as a response filter. MainCateInfo is
 * a value pair of an int type and a name. MainCateInfoList wraps a list of these, and its nested
 * parser builds one from a JSON object.
 */
package app.hooks2;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luckypray.dexkit.DexKitBridge;

import app.activity.AbstractStringCallback;
import app.util.Preconditions;
import app.device.StringDecoder;
import app.hook.util.HookHelper;
import app.hook.util.XposedConstructorHooks;
import app.hook2.HookEnvironment;
import app.hook2.IntentHelper;
import app.hook3.DexKitHookModule;
import app.hooks.HookRegistry;
import app.hooks3.HookInstaller;
import app.hooks3.ItemType;
import app.invoke.CallTarget;
import app.prefs.PrefsAccessKt;
import app.dexkit.query.MethodQuery;
import app.range.NumberRange;
import app.dexkit.spec.HookSpec;
import app.util.ArrayUtils;
import app.util.CollectionUtils;

public final class CategoryLoader extends AbstractStringCallback {
    @Override
    public void accept(String packageName) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (PrefsAccessKt.getBoolean(ItemType.CATEGORY_FLAG)) {
            // The DexKit bridge must already be set up by DexKitHookModule before this callback
            // runs.
            DexKitBridge bridge = DexKitHookModule.bridge;
            Preconditions.checkNotNull(bridge);
            MethodQuery query = new MethodQuery();
            // The query asks for a single class name, and exactMatch rules out partial name
            // matches.
            query.names = ArrayUtils.asList(new String[]{StringDecoder.decode(new byte[]{}, new byte[]{})});
            query.exactMatch = true;

            HookSpec spec = new HookSpec();
            HookInstaller.addHookEntry(spec, StringDecoder.decode(new byte[]{}, new byte[]{}));
            query.spec = spec;

            // getFirst can yield null when DexKit finds nothing, and then no hook is installed.
            CallTarget found = bridge.findClass(query).getFirst();
            String className = found != null ? found.getClassName() : null;
            if (className != null) {
                ClassLoader loader = HookEnvironment.classLoader;
                if (loader != null) {
                    Class foundClass = HookHelper.findClass(className, loader, 2);
                    if (foundClass != null)
                        XposedConstructorHooks.hookConstructor(foundClass, View.class, Integer.TYPE, Integer.TYPE, new ConstantMethodReplacement());
                } else {
                    // A missing class loader is treated as fatal instead of silently skipping the
                    // hook.
                    Preconditions.fail(StringDecoder.decode(new byte[]{75, 37}, new byte[]{}));
                    throw null;
                }
            }
        }

        Set<String> removeIds = PrefsAccessKt.getStringSet(ItemType.CATEGORY_IDS);

        // Each id string goes through Integer.parseInt and is appended as an Integer, so a
        // non-numeric id throws NumberFormatException here. CategorySyncTask later matches Integer
        // types against this list.
        ArrayList idList = new ArrayList(CollectionUtils.toCollection(removeIds));
        Iterator<String> iterator = removeIds.iterator();
        while (iterator.hasNext())
            idList.add(Integer.valueOf(Integer.parseInt(iterator.next())));

        String body = PrefsAccessKt.getString(ItemType.CATEGORY_JSON);
        Preconditions.checkNotNullParameter(body, "<this>");
        // Parse the stored value as a signed decimal int; stays null when it is not a valid int.
        Integer override = null;
        // This checks that radix 10 falls within the allowed range 2..36. It throws
        // IllegalArgumentException if it does not.
        if (10 <= new NumberRange(2, 36).last) {
            int length = body.length();
            parse:
            if (length != 0) {
                char first = body.charAt(0);
                boolean negative = false;
                int limit;
                int start;
                // A leading '+' or '-' chooses the limit. If the first character is below '0' and
                // is neither sign, or is a sign standing alone, the value stays null.
                if (first < '0') {
                    if (length == 1) break parse;
                    if (first != '-') {
                        if (first != '+') break parse;
                        // Digits are accumulated as a negative number, so a positive value may
                        // reach -Integer.MAX_VALUE and a negative one may reach Integer.MIN_VALUE.
                        limit = -2147483647;
                        start = 1;
                    } else {
                        limit = Integer.MIN_VALUE;
                        start = 1;
                        negative = true;
                    }
                } else {
                    limit = -2147483647;
                    start = 0;
                }

                int result = 0;
                // The starting value equals Integer.MIN_VALUE / 36. The first time result drops
                // below it, it is replaced by limit / 10, which is the exact bound before
                // multiplying.
                int multiplyLimit = -59652323;
                for (int i = start; i < length; ++i) {
                    int digit = Character.digit((int) body.charAt(i), 10);
                    if (digit < 0) break parse;
                    if (result < multiplyLimit) {
                        if (multiplyLimit == -59652323)
                            multiplyLimit = limit / 10;

                        // If result is below limit / 10, multiplying by 10 would overflow, so
                        // parsing gives up.
                        if (result < multiplyLimit) break parse;
                    }

                    result *= 10;
                    // Here result*10 - digit would pass the limit. For example, "2147483648" fails
                    // on its last digit.
                    if (result < limit + digit) break parse;

                    result -= digit;
                }

                // For "-12", result goes 0 → -1 → -12 and is kept as -12. For "+7", result reaches
                // -7 and is negated to 7.
                override = negative ? Integer.valueOf(result) : Integer.valueOf(-result);
            }
        } else throw new IllegalArgumentException("radix 10 was not in valid range " + new NumberRange(2, 36));

        // An empty, malformed or out-of-range stored value ends up as type 0, which
        // CategorySyncTask leaves unwritten.
        final int effectiveType = override != null ? override.intValue() : 0;
        HookRegistry.Registrar.addFilter(new CategorySyncTask(this, effectiveType, idList));
    }

    /**
     * Holds one category entry with an int type and a name, compared by value.
     */
    public static final class MainCateInfo {
        public final int type;
        public final String name;

        public MainCateInfo(int type, String name) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            this.type = type;
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            else if (other instanceof CategoryLoader.MainCateInfo) {
                CategoryLoader.MainCateInfo that = (CategoryLoader.MainCateInfo) other;
                // Equality requires the same type and an equal name.
                if (type != that.type) return false;
                else if (!Preconditions.areEqual(name, that.name)) return false;
                else return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(type);
            // For type 3 the result is 31*3 + name.hashCode(). A null name would throw here.
            return result * 31 + name.hashCode();
        }

        @Override
        public String toString() {
            return "MainCateInfo(type=" + type + ", name=" + name + ")";
        }
    }

    /**
     * Wraps a list of entries and compares and hashes by the list's contents.
     */
    public static final class MainCateInfoList {
        public final List<CategoryLoader.MainCateInfo> listData;

        public MainCateInfoList(List<CategoryLoader.MainCateInfo> listData) {
            StringDecoder.decode(new byte[]{}, new byte[]{});

            this.listData = listData;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            else if (other instanceof CategoryLoader.MainCateInfoList) {
                CategoryLoader.MainCateInfoList that = (CategoryLoader.MainCateInfoList) other;
                if (!Preconditions.areEqual(listData, that.listData)) return false;
                else return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return listData.hashCode();
        }

        @Override
        public String toString() {
            return "MainCateInfoList(listData=" + listData + ")";
        }

        public static final class MainCateInfoListParser {
            /**
             * Returns null when the top-level object lacks the array key. Non-object array
             * elements are skipped. Missing fields fall back to org.json's defaults, 0 and "".
             */
            public static MainCateInfoList parse(String json) {
                try {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    JSONArray list = (new JSONObject(json)).optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (list != null) {
                        ArrayList infos = new ArrayList();
                        if (IntentHelper.isNotEmpty(list)) {
                            // Because the loop runs from the last index down, entries come out in
                            // reverse JSON order.
                            for (int i = IntentHelper.lastIndex(list); -1 < i; --i) {
                                JSONObject item = list.optJSONObject(i);
                                if (item != null) {
                                    int type = item.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    String name = item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    Preconditions.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    infos.add(new CategoryLoader.MainCateInfo(type, name));
                                }
                            }
                        }
                        return new CategoryLoader.MainCateInfoList(infos);
                    } else {
                        return null;
                    }
                } catch (Throwable e) {
                    // Malformed JSON raises a JSONException, which reaches the caller unwrapped.
                    throw rethrow(e);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
