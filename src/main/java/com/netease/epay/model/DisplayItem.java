/*
 * Implemented by BillRecord, OrderItem and WithdrawRecord, each turning its own fields into these
 * four strings.
 */
package com.netease.epay.model;

/**
 *
 * 账单、提现和订单记录的展示接口
 *
 */

public interface DisplayItem {
    public String getTitle();

    public String getDate();

    /**
     * 带正负号
     */
    public String getAmountText();

    public String getExtraText();
}
