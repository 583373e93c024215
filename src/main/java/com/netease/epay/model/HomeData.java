package com.netease.epay.model;

import android.text.TextUtils;

import org.a.b;
import org.a.c;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeData implements Serializable {
    public ArrayList banners;
    public ArrayList indexServices;

    /**
     * Null or empty data leaves both lists null. If parsing throws, the error is printed and any
     * field assigned before the throw is kept, so banners may be set while indexServices is null.
     */
    public HomeData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                c jsonObject = new c(data);
                banners = BannerItem.parseList(jsonObject.n("banners"));
                indexServices = IndexService.parseList(jsonObject.n("indexServices"));
            } catch (b e) {
                e.printStackTrace();
            }
        }
    }
}
