/*
 * Stand-in for the obfuscated JSON library (see b.java): a is JSONArray, handing on to org.json.
 */
package org.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {

    final JSONArray array;

    public a() {
        array = new JSONArray();
    }

    public a(String text) throws b {
        try {
            array = new JSONArray(text);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    a(JSONArray array) {
        this.array = array;
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) return new c((JSONObject) value);
        if (value instanceof JSONArray) return new a((JSONArray) value);
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof c) return ((c) value).object;
        if (value instanceof a) return ((a) value).array;
        return value;
    }

    /** length() */
    public int a() {
        return array.length();
    }

    /** get(i) */
    public Object a(int index) throws b {
        try {
            return wrap(array.get(index));
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** put(value) */
    public a a(Object value) {
        array.put(unwrap(value));
        return this;
    }

    /** getJSONObject(i) */
    public c c(int index) throws b {
        try {
            return new c(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** optString(i) */
    public String d(int index) {
        return array.optString(index);
    }

    /** opt(i) */
    public Object e(int index) {
        return wrap(array.opt(index));
    }

    /** optJSONObject(i) */
    public c f(int index) {
        JSONObject object = array.optJSONObject(index);
        return object == null ? null : new c(object);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
