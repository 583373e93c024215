/*
 * Home-page banner parsed from one JSON object, mapping bannerImgUrl and bannerUrl to imageUrl and
 * linkUrl; parseList builds one banner per array element.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerItem implements Serializable {
    public String imageUrl;
    public String linkUrl;
    public long bannerId;
    public int bannerType;

    public BannerItem(JSONObject json) {
        if (json != null) {
            bannerId = json.optLong("bannerId");
            imageUrl = json.optString("bannerImgUrl");
            linkUrl = json.optString("bannerUrl");
            bannerType = json.optInt("bannerType");
        }
    }

    /**
     * A null array gives null. Each non-object element still adds a banner with default fields, so
     * list positions match the array.
     */
    public static ArrayList parseList(JSONArray jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new BannerItem(json));
            }
        }
        return list;
    }

}
