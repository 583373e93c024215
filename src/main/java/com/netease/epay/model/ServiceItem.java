package com.netease.epay.model;

import org.a.a;
import org.a.c;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceItem implements Serializable {
    public String description;
    public String iconUrl;
    public long serviceId;
    public String serviceName;
    public int serviceStatus;
    public int serviceType;
    public String serviceUrl;

    /**
     * This reads the same keys as IndexService, plus serviceStatus. A null object leaves every
     * field unset.
     */
    public ServiceItem(c json) {
        if (json != null) {
            description = json.q("serviceDesc");
            iconUrl = json.q("serviceIconUrl");
            serviceId = json.p("serviceId");
            serviceName = json.q("serviceName");
            serviceStatus = json.m("serviceStatus");
            serviceType = json.m("serviceType");
            serviceUrl = json.q("serviceUrl");
        }
    }

    /**
     * A null array gives null, not an empty list. Items keep array order.
     */
    public static ArrayList parseList(a jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.a();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                c json = jsonArray.f(i);
                list.add(new ServiceItem(json));
            }
        }
        return list;
    }
}
