package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose writes and string reads throw no checked exception, and whose nested objects
 * and arrays come back as BaseJSONObject and BaseJSONArray.
 */
public class BaseJSONObject extends JSONObject {

    public BaseJSONObject() {
    }

    public BaseJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * The object under name, or null when there is none or the value is no object.
     */
    public BaseJSONObject optBaseJSONObject(String name) {
        // null both for a missing name and for a value that is not an object.
        JSONObject object = optJSONObject(name);
        if (object == null) {
            return null;
        }
        try {
            // The copy goes through text, so writes to the result never reach this object.
            return new BaseJSONObject(object.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The array under name, or null when there is none or the value is no array.
     */
    public BaseJSONArray optBaseJSONArray(String name) {
        JSONArray array = optJSONArray(name);
        if (array == null) {
            return null;
        }
        try {
            // This is a copy as well, and writes to it leave this object unchanged.
            return new BaseJSONArray(array.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The value under name as text; a missing name gives an empty string instead of an exception.
     */
    @Override
    public String getString(String name) {
        // Values that are not strings come back as text, for example 5 as "5".
        return optString(name);
    }

    @Override
    public BaseJSONObject put(String name, boolean value) {
        // The cast sends the call to put(String, Object). Without it the call would pick this
        // overload again and recurse without end.
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(String name, double value) {
        return put(name, (Object) value);
    }

    /**
     * A null name or a value JSON cannot hold (NaN, infinity) is dropped.
     */
    @Override
    public BaseJSONObject put(String name, Object value) {
        try {
            // super.put throws JSONException for a null name or a non-finite double. The catch
            // turns that into no change.
            super.put(name, value);
        } catch (JSONException e) {
            // nothing stored
        }
        return this;
    }
}
