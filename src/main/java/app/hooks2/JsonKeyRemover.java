/*
 * Rewrites a JSON response body for URLs that pass a check by removing one field from a nested
 * object. It returns (true, rewritten body), or (false, "") when the URL does not match.
 */
package app.hooks2;

import org.json.JSONObject;

import app.device.StringDecoder;
import app.common.Pair;
import app.functions.Transform;
import app.util.BaseAction;
import app.util.Preconditions;
import app.text.JsonChecks;

/**
 * Stateless, so the single shared INSTANCE can serve every call.
 */
public final class JsonKeyRemover extends BaseAction implements Transform<String, String, Pair<? extends Boolean, ? extends String>> {

    public static final JsonKeyRemover INSTANCE = new JsonKeyRemover();

    @Override
    public Pair<Boolean, String> apply(String url, String body) {
        try {
            Preconditions.checkArgument(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Preconditions.checkArgument(body, StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Non-matching URLs are returned without parsing the body.
            boolean hasKey = JsonChecks.hasKey(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!hasKey) {
                return new Pair<>(false, "");
            }

            // A body that is not a JSON object throws JSONException, which is rethrown as is
            // below.
            JSONObject jsonObject = new JSONObject(body);
            JSONObject content = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // If the nested object is absent, the body is re-serialised unchanged but still
            // reported as true.
            if (content != null) {
                // With org.json, putting a null value removes the key instead of storing a JSON
                // null.
                content.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            }

            String output = jsonObject.toString();
            Preconditions.checkState(output, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new Pair<>(true, output);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
