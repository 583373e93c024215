/*
 * Fund entry parsed from JSON, mapping fundNameCn to fundName and wfProfitRate to
 * wealthFundProfitRate and keeping both rates as unparsed strings. parseList builds one entry per
 * array element and returns null for a null array.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class FundItem {
    public String fundName;
    public String profitRate;
    public String wealthFundProfitRate;

    /**
     * A null object leaves all three fields null.
     */
    public FundItem(JSONObject json) {
        if (json != null) {
            fundName = json.optString("fundNameCn");
            profitRate = json.optString("profitRate");
            wealthFundProfitRate = json.optString("wfProfitRate");
        }
    }

    public static ArrayList parseList(JSONArray jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new FundItem(json));
            }
        }
        return list;
    }
}
