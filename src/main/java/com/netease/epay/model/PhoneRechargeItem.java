/*
 * Phone-recharge product parsed from JSON, with an attribution, a product id, a price string and
 * an integer listPrice; parseList maps an array to a raw List.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneRechargeItem implements Serializable {
    private String attribution;

    private String price;

    private String productId;

    private int listPrice;

    /**
     * Starts with empty strings and listPrice -1, so a blank item differs from one parsed with a
     * missing listPrice.
     */
    public PhoneRechargeItem() {
        attribution = "";
        price = "";
        productId = "";
        listPrice = -1;
    }

    /**
     * A missing listPrice key gives 0 and missing strings give "". A null object leaves the
     * strings null and listPrice 0, not the -1 of the no-arg constructor.
     */
    public PhoneRechargeItem(JSONObject json) {
        if (json != null) {
            attribution = json.optString("attribution");
            productId = json.optString("productId");
            listPrice = json.optInt("listPrice");
            price = json.optString("price");
        }
    }

    /**
     * A null array returns null; a non-object element becomes an item with null strings and
     * listPrice 0.
     */
    public static List parseList(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new PhoneRechargeItem(json));
            }
        }
        return list;
    }

    /**
     * Returns the attribution.
     */
    public String getAttribution() {
        return attribution;
    }

    public void setListPrice(int listPrice) {
        this.listPrice = listPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public int getListPrice() {
        return listPrice;
    }

    @Override
    public String toString() {
        return "PhoneRechargeItem [attribution=" + attribution + ", price=" + price + ", productId=" + productId
                + ", listPrice=" + listPrice + "]";
    }

}
