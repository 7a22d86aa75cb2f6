package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONArray whose objects come back as BaseJSONObject.
 */
public class BaseJSONArray extends JSONArray {

    public BaseJSONArray() {
    }

    public BaseJSONArray(String json) throws JSONException {
        super(json);
    }

    /**
     * The object at index, or null when the index holds none.
     */
    public BaseJSONObject optBaseJSONObject(int index) {
        // null for an index out of range or a value that is not an object.
        JSONObject object = optJSONObject(index);
        if (object == null) {
            return null;
        }
        try {
            // The copy goes through text, so changes to the result never reach this array.
            return new BaseJSONObject(object.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
