/*
 * Order line parsed from JSON and shown through DisplayItem. The title is the goods name, the
 * amount is realAmount with a sign from flagInOut, and the extra text is the status label. The
 * public fields behavior, flagInOut, flagShowHandfee and showAmount come from the same object and
 * are exposed directly or through getFlagsText.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItem implements DisplayItem, Serializable {
    public String behavior;
    private String goodName;
    public int flagInOut;// 收支标签, 0收，1支
    public int flagShowHandfee;
    public double showAmount;

    private int orderStatus;
    private int orderType;
    private double realAmount;
    private double orderAmount;
    private double handFee;
    private String counterparty;
    private String createTime;
    private String orderId;
    private String endTime;
    private String notes;

    public OrderItem() {

    }

    /**
     * Missing keys give "" for strings, 0 for ints and NaN for the double amounts; a null object
     * leaves every field null or 0.
     */
    public OrderItem(JSONObject json) {
        if (json != null) {
            goodName = json.optString("goodName");
            orderStatus = json.optInt("orderStatus");
            orderType = json.optInt("orderType");
            realAmount = json.optDouble("realAmount");
            orderAmount = json.optDouble("orderAmount");
            handFee = json.optDouble("handFee");
            // The JSON key is countParter, not counterparty.
            counterparty = json.optString("countParter");
            createTime = json.optString("createTime");
            orderId = json.optString("orderId");
            endTime = json.optString("endTime");
            notes = json.optString("notes");

            behavior = json.optString("behavior");
            flagInOut = json.optInt("flagInOut");
            flagShowHandfee = json.optInt("flagShowHandfee");
            showAmount = json.optDouble("showAmount");
        }
    }

    /**
     * Status 0 is unpaid, 1 paid, 2 shipped, 3 completed, 4 refund in progress, 5 refunded, 6
     * closed and 7 shipped with the seller awaiting payment; any other value gives the
     * invalid-status label.
     */
    public static String getStatusLabel(int status) {
        String label = "";
        switch (status) {
        case 0:
            label = "未付款";
            break;
        case 1:
            label = "已付款";
            break;
        case 2:
            label = "已发货";
            break;
        case 3:
            label = "交易成功";
            break;
        case 4:
            label = "退款处理中";
            break;
        case 5:
            label = "已退款";
            break;
        case 6:
            label = "交易关闭";
            break;
        case 7:
            label = "已发货，卖家等待收款";
            break;
        default:
            label = "无效订单状态";
        }

        return label;
    }

    public static List parseList(JSONArray jsonArray) {
        List list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new OrderItem(json));
            }
        }
        return list;
    }

    public String getGoodName() {
        return goodName;
    }

    public double getHandFee() {
        return handFee;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getCounterparty() {
        return counterparty;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * One-line dump of the three flag fields, for example "flagInOut = 1 ; flagFee = 0 ;
     * showAmount = 8.5".
     */
    public String getFlagsText() {
        return "flagInOut = " + flagInOut + " ; flagFee = " + flagShowHandfee + " ; showAmount = " + showAmount;
    }

    @Override
    public String getTitle() {
        return goodName;
    }

    @Override
    public String getDate() {
        // For createTime "A B" the result is "A"; without a space the whole value returns, and
        // null stays null.
        String date = createTime;
        if (createTime != null && createTime.contains(" ")) {
            String[] parts = createTime.split(" ");
            if (parts != null && parts.length > 0) {
                date = parts[0];
            }
        }
        return date;
    }

    @Override
    public String getAmountText() {
        // realAmount 8.5 with flagInOut 1 gives "-8.50", with 0 gives "+8.50", and with any other
        // flag just "8.50".
        String amountText = String.format("%.2f", realAmount);
        if (flagInOut == 1) {
            amountText = "-" + amountText;
        } else if (flagInOut == 0) {
            amountText = "+" + amountText;
        }
        return amountText;
    }

    @Override
    public String getExtraText() {
        // An unknown status makes the extra text show the invalid-status label.
        return getStatusLabel(orderStatus);
    }

}
