/*
 * FAQ entry parsed from JSON with answer, title and index; parseList turns an array into a raw
 * List of entries, one per element.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FaqItem {
    private String answer;
    private String title;
    private int index;

    public FaqItem() {

    }

    public FaqItem(JSONObject json) {
        if (json != null) {
            answer = json.optString("answer");
            title = json.optString("title");
            index = json.optInt("index");
        }
    }

    /**
     * A null array returns null rather than an empty list. A non-object element becomes an entry
     * whose fields stay null and 0.
     */
    public static List parseList(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new FaqItem(json));
            }
        }
        return list;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTitle() {
        return title;
    }
}
