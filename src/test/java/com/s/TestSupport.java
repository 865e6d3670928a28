/*
 * Test helpers shared by the Robolectric suites: starting SdkServer once, pumping the main looper
 * until a condition holds, and discarding the PluginManager singleton.
 */
package com.s;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.s.core.common.AppConfig;
import com.s.core.plugin.PluginManager;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import server.SdkServer;

/**
 * 测试共用：服务端替身、主线程等待、插件管理器重置
 */
public final class TestSupport {

    private static boolean serverStarted;

    /**
     * 在配置中的端口启动服务端替身，同一JVM只启动一次
     */
    public static synchronized void startServer() throws Exception {
        if (!serverStarted) {
            // The port comes from the configured server_url, so that URL must carry an explicit
            // port; URI.getPort returns -1 otherwise.
            SdkServer.start(URI.create(AppConfig.getInstance().getServerUrl()).getPort());
            serverStarted = true;
        }
    }

    /**
     * 执行主线程消息，直到条件成立（最多10秒）
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms so background request threads can progress, then runs the work
        // posted to the main looper; 1000 rounds give the ten-second limit.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * 丢弃插件管理器单例，如同新进程
     */
    public static void resetPluginManager() throws Exception {
        // Relies on PluginManager keeping its singleton in a static field named instance, so the
        // next getInstance builds a fresh manager.
        Field instance = PluginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
