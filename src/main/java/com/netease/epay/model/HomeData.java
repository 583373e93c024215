/*
 * Home-page data parsed from a JSON string into banner and index-service lists through their
 * parseList helpers. Empty input, malformed JSON or a missing array key each leave the matching
 * list null, so both fields can be null.
 */
package com.netease.epay.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeData implements Serializable {
    public ArrayList banners;
    public ArrayList indexServices;

    public HomeData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                banners = BannerItem.parseList(jsonObject.optJSONArray("banners"));
                indexServices = IndexService.parseList(jsonObject.optJSONArray("indexServices"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
