/*
 * Adapts the BMApi SDK to the PlatformBase flow. initPlatform creates the BMApi instance on the UI
 * thread from the app_id in the platform config and registers an account-switch listener. doLogin
 * either starts that initialization or, once initialized, opens the SDK login dialog after a delay
 * and passes the returned code to handleLoginResult. doPlatformPay builds a Bundle for the SDK
 * payment screen from the order and the stored product and role data, then maps the three payment
 * outcomes to onPaySuccess or onPayFailed. Exit goes through performExit, and onDestroy releases
 * the SDK instance.
 */
package com.s.plugin.platform;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.joke.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;
import com.joke.bamenshenqi.hostandpluginnews.BMSwitchResultListener;
import com.joke.sdk.BMApi;
import com.joke.sdk.BMLoginCallbackListener;
import com.joke.sdk.BMPaymentCallbackListener;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.model.PayOrder;
import com.s.plugin.platform.model.PlatformErrors;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 八门平台SDK实现
 *
 */
@SuppressWarnings("ALL")
public final class SPlatformWrapper extends PlatformBase {

    /**
     * Static, so the three-second login throttle is shared by every instance in the process and
     * outlives any single wrapper.
     */
    private static long lastLoginTime;
    /**
     * Stays null until the UI-thread task in initPlatform runs, and stays null if reading or
     * parsing app_id fails.
     */
    private BMApi bmApi;

    @Override
    public String getPlatformName() {
        return "bamen";
    }

    @Override
    public String getPlatformSDKVersion() {
        return "2.9.0.2";
    }

    @Override
    protected void initPlatform() {
        // initStarted is set before the UI-thread work runs, so a second call made before that
        // work finishes does not start initialization again.
        if (!initStarted) {
            initStarted = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // app_id is read as a string and parsed to an int. A non-numeric value or
                        // a JSONException leaves bmApi null, and execution still continues to
                        // onInitFinished.
                        bmApi = BMApi.newInstance(getActivity(),
                                Integer.parseInt(getPlatformConfig().getString("app_id")),
                                getActivity().getPackageName());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after both catch blocks, so initialization is reported as finished even
                    // when BMApi creation failed.
                    onInitFinished();
                }
            });

            // Registered immediately on the calling thread, not inside the UI-thread task, and
            // only once per instance because it sits behind the initStarted guard.
            BMApi.bmAccountSwitch280(new BMSwitchAccountCallBackListener() {

                @Override
                public void onBmSwitchAccount(
                        BMSwitchResultListener bmSwitchResultListener) {
                    // For a switch started by the SDK, the SDK is first told the switch succeeded,
                    // then the current account is logged out and a new login begins, the same
                    // logout-then-login sequence as doAccountSwitch.
                    if (bmSwitchResultListener != null) {
                        bmSwitchResultListener.onSwitchSuccess();
                        onAccountLogout();
                        doLogin();
                    }
                }
            });
        }
    }

    @Override
    public void doLogin() {
        super.doLogin();

        // Set before the initialized check, so a login asked for before the SDK is ready is
        // recorded while initPlatform runs.
        loginRequested = true;
        if (!initialized) {
            initPlatform();
        } else {
            long curClickTime = System.currentTimeMillis();
            // 3秒内重复的登录请求被忽略
            if ((curClickTime - lastLoginTime) >= 3000) {
                lastLoginTime = curClickTime;
                // The dialog opens two seconds after an accepted request, posted to the main
                // looper, and relies on bmApi having been created during initialization.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bmApi.bmLogin280Dialog(getActivity(), new BMLoginCallbackListener() {

                            @Override
                            public void onLoginSuccess(Bundle b) {
                                // 获取 SDK 返回的登录 code
                                Map<String, String> params = new HashMap<>();
                                // Only the SDK code is forwarded; if the Bundle lacks that key,
                                // Bundle.getString puts null under code.
                                params.put("code", b.getString("com.joke.sdk.code"));
                                handleLoginResult(params);
                            }
                        });
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();

        onAccountLogout();
        doLogin();
    }

    @Override
    protected void doPlatformPay(final PayOrder order) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();

                // 商品名称
                bundle.putString("productName", productInfo.productName);
                // 商品总价（以分为单位）
                bundle.putLong("totalAmount", Math.round(productInfo.price * 100));
                // 商品关联的游戏订单号
                bundle.putString("gameOrderNo", order.orderNo);
                // 角色名称
                bundle.putString("roleName", roleInfo.roleName);
                // 服务器名称
                bundle.putString("serviceName", roleInfo.serverName);
                // 服务器id
                bundle.putString("serviceId", roleInfo.serverId);
                // remark repeats the game order number already sent as gameOrderNo.
                bundle.putString("remark", order.orderNo);
                bmApi.bmPay280Activity(bundle, new BMPaymentCallbackListener() {
                    @Override
                    public void onPaymentSuccess(int code, String message, String orderNo) {
                        // The code, message and order number from the SDK are ignored; any success
                        // callback is reported as a plain success.
                        onPaySuccess();
                    }

                    @Override
                    public void onPaymentError(int code, String message, String orderNo) {
                        // SDK error text goes through PlatformErrors.fromMessage, while a cancel
                        // reports payCancelled, so callers can tell the two failures apart.
                        onPayFailed(PlatformErrors.fromMessage(message));
                    }

                    @Override
                    public void onPayCancel(String orderNo) {
                        onPayFailed(PlatformErrors.payCancelled());
                    }
                });
            }
        });
    }

    @Override
    public void doExit() {
        super.doExit();

        performExit();
    }

    @Override
    protected void onExitRequested() {
        finishExit(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips SDK cleanup when initialization never ran or BMApi creation failed.
        if (null != bmApi) {
            bmApi.onDestroy();
        }
    }
}
