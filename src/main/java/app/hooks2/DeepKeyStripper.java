package app.hooks2;

import org.json.JSONObject;

import app.device.StringDecoder;
import app.functions.Transform;
import app.util.BaseAction;
import app.util.Preconditions;
import app.text.JsonChecks;
import app.common.Pair;

public final class DeepKeyStripper extends BaseAction implements Transform<String, String, Pair<? extends Boolean, ? extends String>> {

    public static final DeepKeyStripper INSTANCE = new DeepKeyStripper();

    @Override
    public final Pair<Boolean, String> apply(String url, String body) {
        try {
            Preconditions.require(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Preconditions.require(body, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (JsonChecks.matches(url, StringDecoder.decode(new byte[]{}, new byte[]{})))
            {
                JSONObject root = new JSONObject(body);
                JSONObject level1 = root.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (level1 != null)
                {
                    JSONObject level2 = level1.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (level2 != null)
                    {
                        JSONObject level3 = level2.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (level3 != null)
                        {
                            JSONObject target = level3.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (target != null)
                            {
                                target.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                String result = root.toString();
                                Preconditions.requireNotNull(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                return new Pair<Boolean, String>(Boolean.TRUE, result);
                            }
                        }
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
