/*
 * A response filter that applies only when the url matches a key: it records every category entry
 * from the body's data array and deletes those whose type is in removeIds. The recorded entries go
 * to a HookTask on the activity executor, and a positive configured type is written into the data
 * object. It returns (true, rewritten JSON) when it changes the body and (false, "") otherwise.
 * CategoryLoader creates it with the preference values parsed in accept.
 */
package app.hooks2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.activity.ActivityStackHolder;
import app.util.BaseAction;
import app.util.Preconditions;
import app.device.StringDecoder;
import app.functions.Transform;
import app.hook2.IntentHelper;
import app.text.JsonChecks;
import app.common.Pair;

public final class CategorySyncTask extends BaseAction implements Transform<String, String, Pair<? extends Boolean, ? extends String>> {
    public final CategoryLoader loader;
    public final int type;
    public final List<Integer> removeIds;

    /**
     * removeIds holds the Integers that CategoryLoader parsed from preferences.
     */
    public CategorySyncTask(CategoryLoader loader, int type, ArrayList removeIds) {
        this.loader = loader;
        this.type = type;
        this.removeIds = removeIds;
    }

    @Override
    public Pair<Boolean, String> apply(String url, String body) {
        try {
            Preconditions.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Preconditions.checkNotNullParameter(body, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (JsonChecks.matchesKey(url, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                JSONObject root = new JSONObject(body);
                // If the data object is absent, control falls through to the unchanged (false, "")
                // result.
                JSONObject data = root.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    ArrayList items = new ArrayList();
                    JSONArray list = data.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (list != null && IntentHelper.isNotEmpty(list)) {
                        // Walk backwards so removing entries keeps the remaining indices valid.
                        for (int i = IntentHelper.lastIndex(list); -1 < i; --i) {
                            JSONObject item = list.optJSONObject(i);
                            if (item != null) {
                                int itemType = item.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                String name = item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Preconditions.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // Each entry is recorded before the removal check, so items also
                                // includes the entries deleted from the response.
                                items.add(new CategoryLoader.MainCateInfo(itemType, name));
                                // contains boxes itemType, so this matches only Integer elements
                                // of the list.
                                if (removeIds.contains(itemType))
                                    list.remove(i);
                            }
                        }
                    }

                    // This throws NullPointerException if no loader was supplied.
                    loader.getClass();
                    // The collected entries are handed off asynchronously, so the response is
                    // returned without waiting for that work.
                    ActivityStackHolder.Companion.getExecutor().execute(new HookTask(1, items));

                    // Type 0, the fallback for an invalid preference, and negative types leave the
                    // data object untouched.
                    if (type > 0)
                        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);

                    // The list is the live array inside data, so the serialized root reflects the
                    // removals.
                    String json = root.toString();
                    Preconditions.checkNotNullExpressionValue(json, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return new Pair<>(Boolean.TRUE, json);
                }
            }
            return new Pair<>(Boolean.FALSE, "");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
