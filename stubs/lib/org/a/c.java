/*
 * Stand-in for the obfuscated JSON library (see b.java): c is JSONObject, handing on to org.json.
 */
package org.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c {

    final JSONObject object;

    public c() {
        object = new JSONObject();
    }

    public c(String text) throws b {
        try {
            object = new JSONObject(text);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    c(JSONObject object) {
        this.object = object;
    }

    /** put(key, value) */
    public c a(String key, Object value) throws b {
        return b(key, value);
    }

    /** put(key, int) */
    public c b(String key, int value) throws b {
        return b(key, (Object) value);
    }

    /** put(key, double) */
    public c b(String key, double value) throws b {
        return b(key, (Object) value);
    }

    /** put(key, value) */
    public c b(String key, Object value) throws b {
        try {
            object.put(key, a.unwrap(value));
        } catch (JSONException e) {
            throw new b(e);
        }
        return this;
    }

    /** getInt(key) */
    public int d(String key) throws b {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** getJSONArray(key) */
    public a e(String key) throws b {
        try {
            return new a(object.getJSONArray(key));
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** getLong(key) */
    public long g(String key) throws b {
        try {
            return object.getLong(key);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** getString(key) */
    public String h(String key) throws b {
        try {
            return object.getString(key);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** has(key) */
    public boolean i(String key) {
        return object.has(key);
    }

    /** optDouble(key) */
    public double l(String key) {
        return object.optDouble(key);
    }

    /** optInt(key) */
    public int m(String key) {
        return object.optInt(key);
    }

    /** optJSONArray(key) */
    public a n(String key) {
        JSONArray array = object.optJSONArray(key);
        return array == null ? null : new a(array);
    }

    /** optJSONObject(key) */
    public c o(String key) {
        JSONObject child = object.optJSONObject(key);
        return child == null ? null : new c(child);
    }

    /** optLong(key) */
    public long p(String key) {
        return object.optLong(key);
    }

    /** optString(key) */
    public String q(String key) {
        return object.optString(key);
    }

    /** optString(key, fallback) */
    public String q(String key, String fallback) {
        return object.optString(key, fallback);
    }

    /** remove(key) */
    public Object s(String key) {
        return a.wrap(object.remove(key));
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
