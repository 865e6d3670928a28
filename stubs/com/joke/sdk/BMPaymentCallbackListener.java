package com.joke.sdk;

/**
 * 八门SDK替身（stand-in）：支付回调
 *
 */
public interface BMPaymentCallbackListener {

    void onPaymentSuccess(int code, String message, String orderNo);

    void onPaymentError(int code, String message, String orderNo);

    void onPayCancel(String orderNo);
}
