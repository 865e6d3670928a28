/*
 * Defines the abstract base that every plugin managed by PluginManager extends. It keeps the host
 * Activity passed to init and gives each forwarded lifecycle callback a default body that only
 * writes a debug log line naming the concrete class. Subclasses must supply getTag and override
 * only the callbacks they need. Because the defaults do nothing but log, calling super in an
 * override only adds that log line.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.log.Logger;

/**
 * 插件基类
 * 派生于该类的类才能被识别为插件并进行管理
 * 该基类为所有插件提供参考，每个插件应该根据自己需要重写生命周期方法，实现插件的扩展逻辑
 *
 */
@SuppressWarnings("ALL")
public abstract class BasePlugin {
    /**
     * Host Activity, null until init is called; later init calls replace it.
     */
    private Activity activity;

    /**
     * 获取插件Tag
     * 以此区分插件类型，但并不表示每个插件都只能派生于某个指定的类
     *
     * @return 插件标签，具体标签如下
     * <p>0  PlatformPlugin</p>
     * <p>1  SharePlugin</p>
     */
    public abstract int getTag();

    /**
     * Returns null before PluginManager.attachActivity has reached this plugin, so code that runs
     * earlier cannot rely on a host.
     */
    protected Activity getActivity() {
        return activity;
    }

    /**
     * 初始化插件
     *
     * @param activity 宿主
     */
    protected void init(Activity activity) {
        // Overwrites any earlier host, so a second init call binds the plugin to the new Activity.
        this.activity = activity;
        // getClass() is the runtime subclass, so a subclass logs its own fully qualified name
        // followed by ->init, not BasePlugin's.
        Logger.d(getClass().getName() + "->init");
    }

    /**
     * os生命周期方法@see Activity#onStart
     */
    protected void onStart() {
        Logger.d(getClass().getName() + "->onStart");
    }

    /**
     * os生命周期方法@see Activity#onPause
     */
    protected void onPause() {
        Logger.d(getClass().getName() + "->onPause");
    }

    /**
     * os生命周期方法@see Activity#onResume
     */
    protected void onResume() {
        Logger.d(getClass().getName() + "->onResume");
    }

    /**
     * os生命周期方法@see Activity#onStop
     */
    protected void onStop() {
        Logger.d(getClass().getName() + "->onStop");
    }

    /**
     * os生命周期方法@see Activity#onDestroy
     */
    protected void onDestroy() {
        Logger.d(getClass().getName() + "->onDestroy");
    }

    /**
     * os生命周期方法@see Activity#onRestart
     */
    protected void onRestart() {
        Logger.d(getClass().getName() + "->onRestart");
    }

    /**
     * os生命周期方法@see Activity#onNewIntent
     */
    protected void onNewIntent(Intent intent) {
        Logger.d(getClass().getName() + "->onNewIntent");
    }

    /**
     * os生命周期方法@see Activity#onActivityResult
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(getClass().getName() + "->onActivityResult");
    }

    /**
     * os生命周期方法@see Activity#onConfigurationChanged
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.d(getClass().getName() + "->onConfigurationChanged");
    }

    /**
     * os生命周期方法@see Activity#onWindowFocusChanged
     */
    protected void onWindowFocusChanged(boolean hasFocus) {
        Logger.d(getClass().getName() + "->onWindowFocusChanged");
    }

    /**
     * os生命周期方法@see Activity#onSaveInstanceState
     */
    protected void onSaveInstanceState(Bundle outState) {
        Logger.d(getClass().getName() + "->onSaveInstanceState");
    }

    /**
     * os生命周期方法@see Activity#onBackPressed
     */
    protected void onBackPressed() {
        Logger.d(getClass().getName() + "->onBackPressed");
    }

    /**
     * Receives the same arrays the host got; the default reads neither of them.
     */
    protected void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        Logger.d(getClass().getName() + "->onRequestPermissionsResult");
    }

    /**
     * 当插件要被回收时执行
     */
    protected void release() {
        // The default only logs; a subclass that holds resources releases them here, because
        // PluginManager.release calls only this method.
        Logger.d(getClass().getName() + "->release");
    }
}
