/*
 * Serves as the base for info collectors: subclasses record key/value pairs into one JSON object
 * through putInfo, which drops null values and empty JSON containers.
 */
package app.device;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 情報取得の基本クラス
 */
public abstract class InfoBase {

    /**
     * 取得された端末の情報
     */
    public JSONObject info = new JSONObject();

    /**
     * 端末情報のMAPへ情報を追加します。空の JSONObject / JSONArray は追加しません。
     *
     * @param value ;value
     * @param key   ;key
     */
    public final void putInfo(Object value, String key) {
        try {
            if (value == null) return;
            // Only an empty JSONObject or JSONArray counts as empty here; an empty string or -1 is
            // still stored, and a repeated key overwrites the earlier value.
            boolean isEmpty =
                    value instanceof JSONObject ?
                            ((JSONObject) value).length() == 0 : value instanceof JSONArray ?
                            ((JSONArray) value).length() == 0 : false;
            if (isEmpty) return;
            info.put(key, value);
        } catch (Throwable e) {
        }
    }
}
