package com.netease.epay.model;

import org.a.a;
import org.a.c;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexService implements Serializable {
    public String description;
    public String iconUrl;
    public long serviceId;
    public String serviceName;
    public int serviceType;
    public String serviceUrl;

    /**
     * A null object leaves the strings null and serviceId and serviceType at 0.
     */
    public IndexService(c json) {
        if (json != null) {
            description = json.q("serviceDesc");
            iconUrl = json.q("serviceIconUrl");
            serviceId = json.p("serviceId");
            serviceName = json.q("serviceName");
            serviceType = json.m("serviceType");
            serviceUrl = json.q("serviceUrl");
        }
    }

    /**
     * A null array gives null, not an empty list. Services keep array order.
     */
    public static ArrayList parseList(a jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.a();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                c json = jsonArray.f(i);
                list.add(new IndexService(json));
            }
        }
        return list;
    }

}
