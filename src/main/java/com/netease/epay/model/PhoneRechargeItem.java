package com.netease.epay.model;

import org.a.a;
import org.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneRechargeItem implements Serializable {
    private String attribution;

    private String price;

    private String productId;

    private int listPrice;

    /**
     * The no-arg constructor gives empty strings and listPrice -1. The json constructor with null
     * input leaves the strings null and listPrice 0, so the two empty states differ.
     */
    public PhoneRechargeItem() {
        attribution = "";
        price = "";
        productId = "";
        listPrice = -1;
    }

    public PhoneRechargeItem(c json) {
        if (json != null) {
            attribution = json.q("attribution");
            productId = json.q("productId");
            // listPrice is read as an int, while price stays the string received.
            listPrice = json.m("listPrice");
            price = json.q("price");
        }
    }

    /**
     * A null array gives null, not an empty list. Items keep array order.
     */
    public static List parseList(a jsonArray) {
        List list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.a();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                c json = jsonArray.f(i);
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
