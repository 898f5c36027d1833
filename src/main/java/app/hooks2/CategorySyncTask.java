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

    public CategorySyncTask(CategoryLoader loader, int type, ArrayList removeIds) {
        this.loader = loader;
        this.type = type;
        this.removeIds = removeIds;
    }

    @Override
    public Pair<Boolean, String> apply(String url, String body) {
        try {
            String _text = (String) body;
            Preconditions.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Preconditions.checkNotNullParameter(_text, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (JsonChecks.matchesKey(url, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                JSONObject _root = new JSONObject(_text);
                JSONObject _data = _root.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (_data != null) {
                    ArrayList _items = new ArrayList();
                    JSONArray _list = _data.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (_list != null && IntentHelper.isNotEmpty(_list)) {
                        // Walk backwards so removing entries keeps the remaining indices valid.
                        for (int _i = IntentHelper.lastIndex(_list); -1 < _i; --_i) {
                            JSONObject _item = _list.optJSONObject(_i);
                            if (_item != null) {
                                int _type = _item.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                String _name = _item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Preconditions.checkNotNullExpressionValue(_name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                _items.add(new CategoryLoader.MainCateInfo(_type, _name));
                                if (removeIds.contains(_type))
                                    _list.remove(_i);
                            }
                        }
                    }

                    loader.getClass();
                    ActivityStackHolder.Companion.getExecutor().execute(new HookTask(1, _items));

                    if (type > 0)
                        _data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);

                    String _json = _root.toString();
                    Preconditions.checkNotNullExpressionValue(_json, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return new Pair<>(Boolean.TRUE, _json);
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
