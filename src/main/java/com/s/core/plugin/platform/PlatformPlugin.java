/*
 * Declares the contract for platform plugins: tag 0 for findByTag, abstract accessors for platform
 * identity and for user and role data, and action hooks such as login, account switch, payment and
 * exit. Each action has a default body that only logs its name and arguments. A concrete platform
 * therefore overrides just the actions it supports, and unsupported calls are logged and otherwise
 * ignored.
 */
package com.s.core.plugin.platform;

import com.s.core.log.Logger;
import com.s.core.plugin.BasePlugin;

import java.util.Map;

/**
 * 平台插件接口
 * Wrapper是对平台SDK方法的包裹和结果转换处理
 * 详情请查阅各实现类
 *
 */
@SuppressWarnings("ALL")
public abstract class PlatformPlugin extends BasePlugin {

    @Override
    public int getTag() {
        // Matches the value 0 documented on BasePlugin.getTag, so PluginManager.findByTag(0)
        // returns the first plugin of this family.
        return 0;
    }

    /**
     * 获取平台标识
     *
     * @return 平台标识
     */
    public abstract String getPlatformName();

    /**
     * 获取平台SDK版本号
     *
     * @return 该平台对应的SDK版本号
     */
    public abstract String getPlatformSDKVersion();

    /**
     * 平台存在独立的账号中心
     * 用于判断是否调用该平台的账号中心
     *
     * @return true 平台存在独立的账号中心
     */
    public abstract boolean hasPlatformUserCenter();

    /**
     * 获取用户登录时的信息
     */
    public abstract Map<String, String> getUser();

    /**
     * 获取角色信息
     */
    public abstract Map<String, String> getRoleInfo();

    /**
     * 平台登录
     */
    public void doLogin() {
        Logger.d(getClass().getName() + "->doLogin");
    }

    /**
     * 平台切换账号
     * 如果平台SDK支持则具体实现该方法
     */
    public void doAccountSwitch() {
        Logger.d(getClass().getName() + "->doAccountSwitch");
    }

    /**
     * 升级玩家级别
     *
     * @param newLevel 最新级别
     */
    public void onRoleLevelUpgrade(int newLevel) {
        // The new level is only logged here; an implementation that forwards it to the platform
        // has to override this method.
        Logger.d(getClass().getName() + "->onRoleLevelUpgrade newLevel:" + newLevel);
    }

    /**
     * 更新玩家昵称
     *
     * @param newName 最新昵称
     */
    public void onRoleNameUpdate(String newName) {
        Logger.d(getClass().getName() + "->onRoleNameUpdate newName:" + newName);
    }

    /**
     * 平台支付
     *
     * @param info 待支付的凭据信息
     */
    public void doPay(Map<String, String> info) {
        // info.toString() is called directly, so info must not be null, even for an override that
        // calls super only for the log line.
        Logger.d(getClass().getName() + "->doPay info:" + info.toString());
    }

    /**
     * 平台退出
     */
    public void doExit() {
        Logger.d(getClass().getName() + "->doExit");
    }

    /**
     * 平台防沉迷查询
     */
    public void doAntiAddictionQuery() {
        Logger.d(getClass().getName() + "->doAntiAddictionQuery");
    }

    /**
     * 进入平台服务
     */
    public void doEnterPlatform() {
        Logger.d(getClass().getName() + "->doEnterPlatform");
    }

    /**
     * 上传玩家信息至平台
     *
     * @param info 结构化数据
     */
    public void setRoleInfo(Map<String, String> info) {
        // Same precondition as doPay: a null info throws NullPointerException in this log call.
        Logger.d(getClass().getName() + "->setRoleInfo info:" + info.toString());
    }

    /**
     * 设置悬浮按钮位置
     *
     * @param location 悬浮按钮位置
     */
    public void setHoverButtonLocation(int location) {
        Logger.d(getClass().getName() + "->setHoverButtonLocation location:" + location);
    }

    /**
     * 设置悬浮按钮隐藏/显示
     *
     * @param isHidden 悬浮按钮隐藏/显示
     */
    public void setHoverButtonHidden(Boolean isHidden) {
        // isHidden is a boxed Boolean, so a null argument is logged as null instead of throwing.
        Logger.d(getClass().getName() + "->setHoverButtonHidden isHidden:" + isHidden);
    }
}
