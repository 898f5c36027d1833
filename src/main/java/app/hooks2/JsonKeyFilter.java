/*
 * Loads a set of selected keys from preferences and, depending on which keys are present, hooks
 * members of the target app found through the DexKit bridge. It then registers a Filter that
 * rewrites JSON response bodies for URLs passing a check. The `keys` set is shared: `accept` fills
 * it, and the Filter reads it on every response, so the Filter only removes anything after
 * `accept` has run. Each call to `accept` merges more keys into the same set and registers one
 * more Filter.
 */
package app.hooks2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luckypray.dexkit.DexKitBridge;

import app.activity.AbstractStringCallback;
import app.device.StringDecoder;
import app.hook2.IntentHelper;
import app.hook3.DexKitHookModule;
import app.hooks.HookRegistry;
import app.hooks3.HookInstaller;
import app.hooks3.ItemType;
import app.prefs.PrefsAccessKt;
import app.common.Pair;
import app.util.ArrayUtils;
import app.functions.Transform;
import app.util.BaseAction;
import app.util.Preconditions;
import app.text.JsonChecks;
import app.dexkit.query.MemberQuery;
import app.dexkit.query.MethodQuery;
import app.dexkit.spec.HookSpec;
import app.dexkit.spec.TypeMatcher;
import app.dexkit.MatchType;
import app.dexkit.model.MethodEntry;
import app.invoke.ArgCollection;
import app.invoke.MemberRef;
import app.invoke.ArgList;

/**
 * Entry callback that receives a package name; `accept` does all setup, and the inner Filter holds
 * the response rewriting.
 */
public final class JsonKeyFilter extends AbstractStringCallback {

    public static final String primaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Assigned at the end of the static initializer, so it is ready before any instance method
     * runs.
     */
    public static final String secondaryKey;
    /**
     * Insertion-ordered and duplicate-free, so keys merged again by a later `accept` call are
     * stored once.
     */
    public final LinkedHashSet<String> keys = new LinkedHashSet<>();

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        secondaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public final void accept(String packageName) {
        StringDecoder.decode(new byte[]{},
                new byte[]{});

        // Adds to the set rather than replacing it, so keys from earlier calls stay selected.
        keys.addAll(PrefsAccessKt.getStringSet(ItemType.KEY_TYPE));
        if (keys.contains(primaryKey)) {
            hideRecentItems();
        }

        if (keys.contains(secondaryKey)) {
            hideDevOptions();
        }

        // Registered whatever keys were found; with an empty set the Filter leaves every body
        // unchanged.
        HookRegistry.Registrar.addFilter(new Filter());
    }

    private void hideRecentItems() {
        DexKitBridge bridge = DexKitHookModule.bridge;
        // The bridge must have been initialised by DexKitHookModule before this runs, otherwise
        // this check fails.
        Preconditions.checkNotNull(bridge);

        MethodQuery query = new MethodQuery();
        query.names = ArrayUtils.asList(new String[]{
                StringDecoder.decode(new byte[]{}, new byte[]{}),
        });
        query.exactMatch = true;
        HookSpec spec = new HookSpec();
        HookInstaller.addHookEntry(spec, StringDecoder.decode(new byte[]{}, new byte[]{}));
        query.spec = spec;

        // The class search combines an exact-name match with the spec built above.
        ArgCollection searchResults = bridge.findClass(query);

        // If no class matches, no hook is installed and the method returns quietly.
        if (!searchResults.isEmpty()) {
            MemberQuery params = new MemberQuery();
            TypeMatcher declaringClass = new TypeMatcher();

            // Narrows the found classes to members whose declaring class has the given superclass.
            TypeMatcher superclass = new TypeMatcher();
            TypeMatcher.addTypeName(superclass, StringDecoder.decode(new byte[]{}, new byte[]{}));
            declaringClass.setSuperclass(superclass);
            params.matcher = declaringClass;

            ArgList result = searchResults.query(params);
            // Every member in the result gets HookHandlerOne, not just the first one.
            HookInstaller.install(result, HookHandlerOne.INSTANCE);
        }
    }

    private void hideDevOptions() {
        DexKitBridge bridge = DexKitHookModule.bridge;
        Preconditions.checkNotNull(bridge);

        MethodQuery query = new MethodQuery();
        query.names = ArrayUtils.asList(new String[]{
                StringDecoder.decode(new byte[]{}, new byte[]{}),
        });
        query.exactMatch = true;
        HookSpec spec = new HookSpec();
        HookInstaller.addHookEntry(spec, StringDecoder.decode(new byte[]{}, new byte[]{}));
        query.spec = spec;

        ArgCollection searchResults = bridge.findClass(query);

        if (!searchResults.isEmpty()) {
            MemberQuery params = new MemberQuery();
            TypeMatcher declaringClass = new TypeMatcher();
            String typeName = StringDecoder.decode(new byte[]{}, new byte[]{});
            // Reuses any entry list the matcher already has, so new entries are appended instead
            // of replacing existing ones.
            List<MethodEntry> entries = declaringClass.entries;
            if (entries == null) {
                entries = new ArrayList<>();
            }
            declaringClass.entries = entries;
            // Matches members whose declaring-class entry contains the decoded name, not one that
            // equals it.
            entries.add(new MethodEntry(typeName, MatchType.CONTAINS, false));
            params.matcher = declaringClass;

            ArgList methods = searchResults.query(params);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            if (methods.isEmpty()) {
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                Preconditions.checkNotNull(stack);
                // Walks the current stack without acting on any frame.
                for (StackTraceElement element : stack) {
                }
            } else {
                // Only the first match is hooked, and the cast below throws ClassCastException if
                // that element is not a MemberRef.
                Object firstMethod = methods.get(0);
                Preconditions.checkState(firstMethod, StringDecoder.decode(new byte[]{}, new byte[]{}));
                HookInstaller.installEntry((MemberRef) firstMethod, HookHandlerTwo.INSTANCE);
            }
        }
    }

    /**
     * Inner, non-static class, so every call reads the outer instance's current `keys` set.
     */
    final class Filter extends BaseAction implements Transform<String, String, Pair<? extends Boolean, ? extends String>> {
        @Override
        public Pair<Boolean, String> apply(String url, String body) {
            try {
                Preconditions.checkArgument(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Preconditions.checkArgument(body, StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Bodies for URLs that fail this check are returned unchanged as (false, "")
                // without being parsed.
                boolean hasKey = JsonChecks.hasKey(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!hasKey) {
                    return new Pair<>(false, "");
                }
                // A body that is not a JSON object throws JSONException here, which is rethrown
                // below. Parsing happens before the empty-keys check, so a bad body throws even
                // when nothing is selected.
                JSONObject jsonObject = new JSONObject(body);

                // Both lookups give null when the field is missing or of another type, and the
                // steps below skip their edits in that case.
                JSONObject content = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                JSONArray items = content == null ? null : content.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));

                if (keys.isEmpty()) {
                    return new Pair<>(false, "");
                }

                // Each selected key removes its own field from the nested object; a field that is
                // already absent is not an error.
                if (keys.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) && content != null) {
                    content.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                if (keys.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) && content != null) {
                    content.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                // Example: with three items and index 1 removed, the old index 2 shifts to 1, but
                // it has already been visited, so no item is skipped.
                if (items != null && IntentHelper.isNotEmpty(items)) {
                    // Iterate backwards so removals don't shift the indices still to visit.
                    for (int i = IntentHelper.lastIndex(items); -1 < i; i--) {
                        JSONObject nestedItem = items.optJSONObject(i);
                        // Array entries that are not objects are left in place.
                        if (nestedItem != null) {
                            String key = nestedItem.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (keys.contains(key)) {
                                items.remove(i);
                            }
                        }
                    }
                }

                // Returns true whenever the URL matched and keys is non-empty, even if nothing was
                // removed.
                String output = jsonObject.toString();
                Preconditions.checkState(output, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return new Pair<>(true, output);
            } catch (Throwable thrown) {
                // Passes on the original exception, checked or not, without wrapping it.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions (such as JSONException) without declaring them.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at runtime, so the original throwable is thrown as is.
            throw (T) thrown;
        }
    }
}
