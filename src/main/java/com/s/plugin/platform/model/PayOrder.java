/*
 * Carries the game's order number from doPay's orderNo entry to doPlatformPay.
 */
package com.s.plugin.platform.model;

/**
 * 支付订单
 *
 */
public final class PayOrder {

    /**
     * 游戏订单号
     */
    public final String orderNo;

    public PayOrder(String orderNo) {
        this.orderNo = orderNo;
    }
}
