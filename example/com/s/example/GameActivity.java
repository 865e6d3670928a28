/*
 * Drives the platform plugin through one full session and forwards every activity lifecycle event
 * to PluginManager. onCreate loads the default plugins, attaches this activity, takes the plugin
 * registered under tag 0 and starts login. Every later step runs from a PlatformListener callback:
 * a successful login sets the role and pays once, and either payment result asks the platform to
 * exit. The exit callback then finishes the activity. PlatformBase drops results while no listener
 * is set, so the listener is set before doLogin.
 */
package com.s.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.s.core.plugin.PluginManager;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.base.PlatformListener;
import com.s.plugin.platform.model.PlatformErrors;

import java.util.HashMap;
import java.util.Map;

/**
 * 示例：游戏接入SDK的部分
 * 加载默认插件、绑定宿主、转发生命周期事件，并打印平台返回的结果：
 * 启动后登录，登录成功后设置角色并支付一次，支付有结果后退出。
 *
 */
public class GameActivity extends Activity implements PlatformListener {

    private PlatformBase platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: plugins must be registered before attachActivity can initialise them
        // with this activity, and findByTag(0) only finds the platform wrapper once
        // loadDefaultPlugins has run.
        PluginManager.getInstance().loadDefaultPlugins();
        PluginManager.getInstance().attachActivity(this);
        platform = (PlatformBase) PluginManager.getInstance().findByTag(0);
        platform.setPlatformListener(this);
        platform.doLogin();
    }

    @Override
    public void onLogin(Map<String, String> user) {
        System.out.println("登录成功 " + user);
        // The role is set before doPay because PlatformBase builds the RoleInfo that the payment
        // request carries from this map.
        Map<String, String> role = new HashMap<>();
        role.put("roleName", "勇者");
        role.put("serverName", "一区");
        role.put("serverId", "1");
        platform.setRoleInfo(role);
        System.out.println("角色 " + platform.getRoleInfo());

        Map<String, String> pay = new HashMap<>();
        pay.put("productName", "60元宝");
        // The price is a decimal string in yuan; PlatformBase.doPay reads it with
        // Double.parseDouble, so a non-numeric value throws there.
        pay.put("price", "6.5");
        pay.put("orderNo", "game-order-1");
        platform.doPay(pay);
    }

    @Override
    public void onLogout() {
        System.out.println("已登出");
    }

    @Override
    public void onPaySuccess() {
        System.out.println("支付成功");
        platform.doExit();
    }

    @Override
    public void onPayFailed(PlatformErrors error) {
        // Failure and cancellation both arrive here, and either way the session ends through
        // doExit, as it does on success.
        System.out.println("支付失败 " + error);
        platform.doExit();
    }

    @Override
    public void onExit(int code) {
        System.out.println("退出 code=" + code);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginManager.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
