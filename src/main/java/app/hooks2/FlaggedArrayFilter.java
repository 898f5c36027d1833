package app.hooks2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.hook2.IntentHelper;
import app.device.StringDecoder;
import app.functions.Transform;
import app.util.BaseAction;
import app.util.Preconditions;
import app.text.JsonChecks;
import app.common.Pair;

public final class FlaggedArrayFilter extends BaseAction implements Transform<String, String, Pair<? extends Boolean, ? extends String>> {
    public final boolean strictMode;

    public FlaggedArrayFilter(boolean strictMode) {
        this.strictMode = strictMode;
    }

    @Override
    public final Pair<Boolean, String> apply(String url, String body) {
        try {
            Preconditions.require(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Preconditions.require(body, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (JsonChecks.matches(url, StringDecoder.decode(new byte[]{}, new byte[]{})))
            {
                JSONObject root = new JSONObject(body);
                JSONObject data = root.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (data != null)
                {
                    JSONArray items = data.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (items != null)
                    {
                        if (IntentHelper.isNotEmpty(items))
                        {
                            // Walk backwards so removals keep the remaining indices valid.
                            for (int index = IntentHelper.lastIndex(items); -1 < index; index--) {
                                JSONObject item = items.optJSONObject(index);
                                if (item != null) {
                                    if (strictMode) {
                                        int type = item.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        if (type == 2 || type == 10 || type == 29) {
                                            items.remove(index);
                                            continue;
                                        }
                                        if (type == 32) {
                                            items.remove(index);
                                            continue;
                                        }
                                        if (type == 14) {
                                            JSONObject content = item.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                            JSONArray children;
                                            if (content != null) {
                                                children = content.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                            } else {
                                                children = null;
                                            }
                                            if (children != null) {
                                                if (IntentHelper.isNotEmpty(children)) {
                                                    for (int childIndex = IntentHelper.lastIndex(children); -1 < childIndex; childIndex--) {
                                                        JSONObject child = children.optJSONObject(childIndex);
                                                        if (child != null) {
                                                            int childType = child.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                            if (childType == 2 || childType == 10 || childType == 29) {
                                                                children.remove(childIndex);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (PackageLoadHooks.initialized) {
                                        JSONObject section = item.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        if (section != null) {
                                            JSONArray entries = section.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                            if (entries != null) {
                                                if (IntentHelper.isNotEmpty(entries)) {
                                                    for (int entryIndex = IntentHelper.lastIndex(entries); -1 < entryIndex; entryIndex--) {
                                                        JSONObject entry = entries.optJSONObject(entryIndex);
                                                        if (entry != null) {
                                                            JSONObject attributes = entry.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                            if (attributes != null) {
                                                                attributes.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (section != null) {
                                            JSONObject extra = section.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                            if (extra != null) {
                                                extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        String result = root.toString();
                        Preconditions.requireNotNull(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return new Pair<Boolean, String>(Boolean.TRUE, result);
                    }
                }
            }
            return new Pair<Boolean, String>(Boolean.FALSE, "");
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
