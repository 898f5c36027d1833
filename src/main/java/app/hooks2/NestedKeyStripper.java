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

public final class NestedKeyStripper extends BaseAction implements Transform<String, String, Pair<? extends Boolean, ? extends String>> {

    public static final NestedKeyStripper INSTANCE = new NestedKeyStripper();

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
                            for (int index = IntentHelper.lastIndex(items); -1 < index; index--) {
                                JSONObject item = items.optJSONObject(index);
                                if (item != null) {
                                    JSONObject section = item.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    if (section != null) {
                                        JSONObject target = section.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        if (target != null) {
                                            target.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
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
