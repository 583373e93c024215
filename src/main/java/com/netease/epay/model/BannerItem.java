package com.netease.epay.model;

import org.a.a;
import org.a.c;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerItem implements Serializable {
    public String imageUrl;
    public String linkUrl;
    public long bannerId;
    public int bannerType;

    /**
     * A null object leaves the strings null and the id and type at 0.
     */
    public BannerItem(c json) {
        if (json != null) {
            bannerId = json.p("bannerId");
            imageUrl = json.q("bannerImgUrl");
            linkUrl = json.q("bannerUrl");
            bannerType = json.m("bannerType");
        }
    }

    /**
     * A null array gives null, not an empty list. Items follow array order.
     */
    public static ArrayList parseList(a jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.a();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                c json = jsonArray.f(i);
                list.add(new BannerItem(json));
            }
        }
        return list;
    }

}
