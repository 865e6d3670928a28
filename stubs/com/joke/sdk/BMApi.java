package com.joke.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.joke.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;
import com.joke.bamenshenqi.hostandpluginnews.BMSwitchResultListener;

import java.util.UUID;

/**
 * 八门SDK替身（stand-in）
 * 真实的八门平台SDK（登录与支付服务）在此无法获得，本类只提供 SPlatformWrapper 调用的成员：
 * 登录立即成功并返回新的 code；支付默认回答未支付，只有测试自己调用 setNextPayment 才改变下一次的结果；
 * 平台菜单中的切换账号由 switchAccount 模拟。
 *
 */
public final class BMApi {

    /**
     * 下一次支付的回答：未支付（默认）、成功、取消
     */
    public static final int PAY_UNPAID = 0;
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_CANCEL = 2;

    private static BMSwitchAccountCallBackListener switchListener;
    private static int nextPayment = PAY_UNPAID;
    private static Bundle lastPayment;
    private static boolean destroyed;

    private BMApi() {
    }

    public static BMApi newInstance(Activity activity, int appId, String packageName) {
        destroyed = false;
        return new BMApi();
    }

    public static void bmAccountSwitch280(BMSwitchAccountCallBackListener listener) {
        switchListener = listener;
    }

    public void bmLogin280Dialog(Activity activity, BMLoginCallbackListener listener) {
        Bundle b = new Bundle();
        b.putString("com.joke.sdk.code", UUID.randomUUID().toString());
        listener.onLoginSuccess(b);
    }

    public void bmPay280Activity(Bundle bundle, BMPaymentCallbackListener listener) {
        lastPayment = bundle;
        int answer = nextPayment;
        nextPayment = PAY_UNPAID;
        String orderNo = bundle.getString("gameOrderNo");
        if (answer == PAY_SUCCESS) {
            listener.onPaymentSuccess(0, "支付成功", orderNo);
        } else if (answer == PAY_CANCEL) {
            listener.onPayCancel(orderNo);
        } else {
            listener.onPaymentError(-1, "未支付（八门SDK替身不收款）", orderNo);
        }
    }

    public void onDestroy() {
        destroyed = true;
    }

    /**
     * 模拟玩家在平台菜单中切换账号
     */
    public static void switchAccount() {
        switchListener.onBmSwitchAccount(new BMSwitchResultListener() {
            @Override
            public void onSwitchSuccess() {
            }
        });
    }

    /**
     * 仅供测试设置下一次支付的回答
     */
    public static void setNextPayment(int answer) {
        nextPayment = answer;
    }

    /**
     * 最近一次支付的参数
     */
    public static Bundle getLastPayment() {
        return lastPayment;
    }

    public static boolean isDestroyed() {
        return destroyed;
    }
}
