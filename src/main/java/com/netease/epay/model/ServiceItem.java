/*
 * Service entry parsed from JSON, mapping serviceDesc and serviceIconUrl to description and
 * iconUrl, plus a serviceStatus code that IndexService lacks; parseList maps an array to a list.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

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
     * A null object leaves every field null or 0.
     */
    public ServiceItem(JSONObject json) {
        if (json != null) {
            description = json.optString("serviceDesc");
            iconUrl = json.optString("serviceIconUrl");
            serviceId = json.optLong("serviceId");
            serviceName = json.optString("serviceName");
            serviceStatus = json.optInt("serviceStatus");
            serviceType = json.optInt("serviceType");
            serviceUrl = json.optString("serviceUrl");
        }
    }

    /**
     * A null array returns null, not an empty list. Each non-object element still adds an entry
     * with null strings and zero codes.
     */
    public static ArrayList parseList(JSONArray jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new ServiceItem(json));
            }
        }
        return list;
    }
}
