/*
 * Supplies the shared flow of a platform plugin. Subclasses implement initPlatform, doPlatformPay
 * and onExitRequested, and report back through the protected hooks, which record state and forward
 * each outcome to the single PlatformListener. The login result is kept in user, role data both as
 * the raw map and as a RoleInfo, and the last payment's product in productInfo, so subclasses can
 * read role and product while paying. Every hook logs its result and then drops it when no
 * listener has been set.
 */
package com.s.plugin.platform.base;

import com.s.core.common.AppConfig;
import com.s.core.log.Logger;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.plugin.platform.model.PayOrder;
import com.s.plugin.platform.model.PlatformErrors;
import com.s.plugin.platform.model.ProductInfo;
import com.s.plugin.platform.model.RoleInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * 平台插件基础实现
 * 处理初始化、登录、角色、支付与退出的公共流程，平台相关部分由子类实现
 *
 */
@SuppressWarnings("ALL")
public abstract class PlatformBase extends PlatformPlugin {

    protected boolean initStarted;
    protected boolean initialized;
    protected boolean loginRequested;
    protected ProductInfo productInfo;
    protected RoleInfo roleInfo;

    private Map<String, String> user;
    private Map<String, String> role;
    private PlatformListener listener;

    /**
     * 设置平台结果回调
     *
     * @param listener 游戏的回调
     */
    public void setPlatformListener(PlatformListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化平台SDK，完成后须调用 onInitFinished
     */
    protected abstract void initPlatform();

    /**
     * 调起平台支付
     *
     * @param order 订单
     */
    protected abstract void doPlatformPay(PayOrder order);

    /**
     * 平台退出流程，结束时调用 finishExit
     */
    protected abstract void onExitRequested();

    /**
     * 获取平台参数（app_id 等）
     */
    protected JSONObject getPlatformConfig() {
        return AppConfig.getInstance().getPlatformConfig();
    }

    /**
     * 平台初始化完成，若期间有登录请求则继续登录
     */
    protected void onInitFinished() {
        Logger.d(getClass().getName() + "->onInitFinished");
        initialized = true;
        // A login requested while the platform was still initialising resumes here;
        // handleLoginResult clears the flag again.
        if (loginRequested) {
            doLogin();
        }
    }

    /**
     * 处理登录结果
     *
     * @param result 用户登录信息
     */
    protected void handleLoginResult(Map<String, String> result) {
        Logger.d(getClass().getName() + "->handleLoginResult result:" + result);
        loginRequested = false;
        user = result;
        if (null != listener) {
            listener.onLogin(result);
        }
    }

    /**
     * 账号登出
     */
    protected void onAccountLogout() {
        Logger.d(getClass().getName() + "->onAccountLogout");
        // After this, getUser returns null until the next login result.
        user = null;
        if (null != listener) {
            listener.onLogout();
        }
    }

    /**
     * By default no platform user centre is offered; subclasses may override this.
     */
    @Override
    public boolean hasPlatformUserCenter() {
        return false;
    }

    @Override
    public Map<String, String> getUser() {
        return user;
    }

    @Override
    public Map<String, String> getRoleInfo() {
        return role;
    }

    @Override
    public void setRoleInfo(Map<String, String> info) {
        super.setRoleInfo(info);

        // The caller's map is kept by reference, so later changes to it show through getRoleInfo;
        // keys missing from it leave RoleInfo fields null.
        role = info;
        roleInfo = new RoleInfo(info.get("roleName"), info.get("serverName"), info.get("serverId"));
    }

    @Override
    public void doPay(Map<String, String> info) {
        super.doPay(info);

        // productInfo is filled before doPlatformPay so the subclass can read it. A missing price
        // makes parseDouble throw NullPointerException, and a non-numeric one
        // NumberFormatException, in both cases before the platform is called.
        productInfo = new ProductInfo(info.get("productName"), Double.parseDouble(info.get("price")));
        doPlatformPay(new PayOrder(info.get("orderNo")));
    }

    protected void onPaySuccess() {
        Logger.d(getClass().getName() + "->onPaySuccess");
        if (null != listener) {
            listener.onPaySuccess();
        }
    }

    protected void onPayFailed(PlatformErrors error) {
        Logger.d(getClass().getName() + "->onPayFailed error:" + error);
        if (null != listener) {
            listener.onPayFailed(error);
        }
    }

    /**
     * 执行平台退出流程
     */
    protected void performExit() {
        onExitRequested();
    }

    /**
     * 退出流程结束
     *
     * @param code 退出码
     */
    protected void finishExit(int code) {
        Logger.d(getClass().getName() + "->finishExit code:" + code);
        if (null != listener) {
            listener.onExit(code);
        }
    }
}
