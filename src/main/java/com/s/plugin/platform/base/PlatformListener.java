package com.s.plugin.platform.base;

import com.s.plugin.platform.model.PlatformErrors;

import java.util.Map;

/**
 * 平台结果回调
 * 由游戏实现并通过 PlatformBase#setPlatformListener 设置
 *
 */
public interface PlatformListener {

    /**
     * 登录成功
     *
     * @param user 用户登录信息（如平台返回的 code）
     */
    void onLogin(Map<String, String> user);

    /**
     * 账号已登出
     */
    void onLogout();

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败或取消
     *
     * @param error 错误信息
     */
    void onPayFailed(PlatformErrors error);

    /**
     * 退出
     *
     * @param code 退出码
     */
    void onExit(int code);
}
