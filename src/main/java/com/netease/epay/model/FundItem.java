package com.netease.epay.model;

import org.a.a;
import org.a.c;

import java.util.ArrayList;

public class FundItem {
    public String fundName;
    public String profitRate;
    public String wealthFundProfitRate;

    /**
     * Rates are kept as received strings. A null object leaves every field null.
     */
    public FundItem(c json) {
        if (json != null) {
            fundName = json.q("fundNameCn");
            profitRate = json.q("profitRate");
            wealthFundProfitRate = json.q("wfProfitRate");
        }
    }

    /**
     * A null array gives null, not an empty list. Funds keep array order.
     */
    public static ArrayList parseList(a jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.a();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                c json = jsonArray.f(i);
                list.add(new FundItem(json));
            }
        }
        return list;
    }
}
