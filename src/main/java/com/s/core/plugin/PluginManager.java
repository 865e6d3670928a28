/*
 * Keeps one process-wide list of plugin instances. Plugins are added directly, by Class, or by
 * loading a fixed list of wrapper class names through reflection when they are packaged.
 * Registration rejects a second plugin with the same concrete class name, so each class appears at
 * most once. After registering plugins, the host calls attachActivity to hand them the Activity
 * and then forwards each lifecycle event. Both the lookups and the forwarding walk the list in
 * registration order, so the earliest match wins.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理器，负责管理宿主注册的所有插件
 * 插件管理器实现工厂模式为建立宿主与插件之间的联系完成创建动作
 * 如需跟插件交互请从插件管理器中获取需要的插件，不建议自行实例化插件
 * 如果插件的创建过程不能在插件管理中实现的情况下请务必要符合单例模式，防止宿主持有多个相同的插件实例
 *
 */
@SuppressWarnings("ALL")
public final class PluginManager {
    /**
     * Created lazily on the first getInstance call and never cleared, so registered plugins live
     * as long as the class.
     */
    private static PluginManager instance;
    /**
     * Insertion order decides both lookup precedence and the order in which plugins receive
     * lifecycle callbacks.
     */
    private List<BasePlugin> plugins;

    //待加载的wrapper类名（默认包含）
    private final String[] wrapperClassNames = new String[]{
            "com.s.plugin.platform.SPlatformWrapper",
            "com.s.plugin.share.SShareWrapper"
    };

    private PluginManager() {
        plugins = new ArrayList<>();
    }

    public static PluginManager getInstance() {
        if (null == instance) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 注册插件
     *
     * @param plugin 插件
     */
    public boolean register(BasePlugin plugin) {
        // Short-circuits: a null plugin, or one whose class name is already registered, returns
        // false and is not added. Otherwise the result is List.add, which is true for an
        // ArrayList.
        return null != plugin
                && null == findByClass(plugin.getClass())
                && plugins.add(plugin);
    }

    /**
     * 注册插件类
     *
     * @param clazz 插件类
     */
    public boolean registerClass(Class<?> clazz) {
        // Checks for a duplicate before instantiating, so no extra instance is built for a class
        // that is already registered. newInstance needs an accessible no-argument constructor. Any
        // failure, including a ClassCastException when the class does not extend BasePlugin, is
        // printed and gives false.
        if (null != clazz && null == findByClass(clazz)) {
            try {
                return register((BasePlugin) clazz.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 通过类单例方式查找注册的插件
     *
     * @param clazz 待检索的类
     */
    public BasePlugin findByClass(Class<?> clazz) {
        for (BasePlugin plugin : plugins) {
            // Compares class names rather than Class objects, so the same class loaded by two
            // class loaders still counts as a duplicate.
            if (plugin.getClass().getName().equals(clazz.getName())) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 通过类名查找注册的插件
     *
     * @param className 待检索的类名
     */
    public BasePlugin findByName(String className) {
        for (BasePlugin plugin : plugins) {
            if (plugin.getClass().getName().equals(className)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 通过类型查找注册的插件
     *
     * @param type 待检索的类型
     */
    public BasePlugin findByType(Class<?> type) {
        for (BasePlugin plugin : plugins) {
            // Also matches subclasses, so findByType(PlatformPlugin.class) returns the first
            // registered plugin extending it; findByClass needs the exact class.
            if (type.isAssignableFrom(plugin.getClass())) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 通过标签查找注册的插件
     *
     * @param tag 待检索的标签
     *            <p>0  PlatformPlugin</p>
     *            <p>1  SharePlugin</p>
     */
    public BasePlugin findByTag(int tag) {
        for (BasePlugin plugin : plugins) {
            // Registration does not check tags for uniqueness, so when two plugins share a tag,
            // the one registered earlier is returned.
            if (tag == plugin.getTag()) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 将宿主绑定给插件（必须将插件加入列表后调用该绑定方法才有效）
     *
     * @param activity 宿主
     */
    public void attachActivity(Activity activity) {
        // Only plugins already in the list get the Activity; a plugin registered later keeps a
        // null host until attachActivity runs again.
        for (BasePlugin plugin : plugins) {
            plugin.init(activity);
        }
    }

    public void loadDefaultPlugins() {
        for (String wrapperClassName : wrapperClassNames) {
            // Skips names already registered, so repeated calls neither reload the class nor build
            // a new instance.
            if (null == findByName(wrapperClassName)) {
                try {
                    // Loading the class here also runs its static initializer.
                    registerClass(Class.forName(wrapperClassName));
                } catch (ClassNotFoundException e) {
                    // 该插件未被打包，跳过
                }
            }
        }
    }


    //BEGIN 生命周期事件处理
    public void onStart() {
        // Each forwarder in this section calls the BasePlugin method of the same name on every
        // plugin in registration order. An exception from one plugin stops delivery to the plugins
        // after it.
        for (BasePlugin plugin : plugins) {
            plugin.onStart();
        }
    }

    public void onPause() {
        for (BasePlugin plugin : plugins) {
            plugin.onPause();
        }
    }

    public void onResume() {
        for (BasePlugin plugin : plugins) {
            plugin.onResume();
        }
    }

    public void onStop() {
        for (BasePlugin plugin : plugins) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (BasePlugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    public void onRestart() {
        for (BasePlugin plugin : plugins) {
            plugin.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BasePlugin plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BasePlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BasePlugin plugin : plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (BasePlugin plugin : plugins) {
            plugin.onWindowFocusChanged(hasFocus);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BasePlugin plugin : plugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    public void onBackPressed() {
        for (BasePlugin plugin : plugins) {
            plugin.onBackPressed();
        }
    }

    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        for (BasePlugin plugin : plugins) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Calls release on each plugin but leaves it in the list, so lookups still return released
     * plugins.
     */
    public void release() {
        for (BasePlugin plugin : plugins) {
            plugin.release();
        }
    }
    //END 生命周期事件处理
}
