package com.netease.epay.model;

import org.a.a;
import org.a.c;

import java.util.ArrayList;
import java.util.List;

public class FaqItem {
    private String answer;
    private String title;
    private int index;

    public FaqItem() {

    }

    /**
     * A null object leaves answer and title null and index 0.
     */
    public FaqItem(c json) {
        if (json != null) {
            answer = json.q("answer");
            title = json.q("title");
            index = json.m("index");
        }
    }

    /**
     * This returns a raw List. A null array gives null, not an empty list. Entries keep array
     * order.
     */
    public static List parseList(a jsonArray) {
        List list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.a();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                c json = jsonArray.f(i);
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
