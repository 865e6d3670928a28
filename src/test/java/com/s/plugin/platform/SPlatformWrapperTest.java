/*
 * Drives SPlatformWrapper through PluginManager against BMApi and records each PlatformListener
 * callback as a string. Timing is checked by advancing the main looper's clock: login answers
 * exactly two seconds after doLogin, and a repeat inside the static three-second login window is
 * ignored. setUp discards the manager singleton and clears that window, so every test starts as if
 * in a fresh process. Payment and exit answers arrive without idling.
 */
package com.s.plugin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.joke.sdk.BMApi;
import com.s.TestSupport;
import com.s.core.plugin.PluginManager;
import com.s.plugin.platform.base.PlatformListener;
import com.s.plugin.platform.model.PlatformErrors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperTest {

    /**
     * Entries look like "login:" plus the code, "payFailed:" plus the error code, or "exit:" plus
     * the exit code, so order and codes compare as plain strings.
     */
    private final List<String> events = new ArrayList<>();
    private SPlatformWrapper platform;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPluginManager();
        clearLoginWindow();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginManager manager = PluginManager.getInstance();
        manager.loadDefaultPlugins();
        manager.attachActivity(activity);
        platform = (SPlatformWrapper) manager.findByTag(0);
        platform.setPlatformListener(new PlatformListener() {
            @Override
            public void onLogin(Map<String, String> user) {
                events.add("login:" + user.get("code"));
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void onPaySuccess() {
                events.add("paySuccess");
            }

            @Override
            public void onPayFailed(PlatformErrors error) {
                events.add("payFailed:" + error.code);
            }

            @Override
            public void onExit(int code) {
                events.add("exit:" + code);
            }
        });
    }

    /**
     * 3秒登录窗口是静态的，如同进程启动或已过去3秒
     */
    private static void clearLoginWindow() throws Exception {
        Field lastLoginTime = SPlatformWrapper.class.getDeclaredField("lastLoginTime");
        lastLoginTime.setAccessible(true);
        // Zero marks that no login has happened yet, which lets the next doLogin through.
        lastLoginTime.setLong(null, 0L);
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock and runs everything that falls due, so the
        // delays are tested to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void login() {
        platform.doLogin();
        idle(2000);
    }

    @Test
    public void firstLoginGivesCodeAfterTwoSecondsAndRepeatIsIgnored() {
        platform.doLogin();
        // At 1999 ms nothing has arrived; the one extra millisecond below delivers the login.
        idle(1999);
        assertTrue(events.isEmpty());
        idle(1);
        assertEquals(1, events.size());
        String code = platform.getUser().get("code");
        assertNotNull(code);
        assertEquals("login:" + code, events.get(0));

        // This call falls inside the window opened by the first login, so neither it nor three
        // more seconds of looper time produces a second event.
        platform.doLogin();
        idle(3000);
        assertEquals(1, events.size());
    }

    @Test
    public void loginAgainWhileInitPendingInitializesOnce() throws Exception {
        // 游戏线程上的登录请求，初始化在主线程上尚未完成
        Thread game = new Thread(() -> {
            // Both calls come before initialisation finishes on the main thread, and the test
            // requires a single onInitFinished log line and a single login.
            platform.doLogin();
            platform.doLogin();
        });
        game.start();
        game.join();
        idle(2000);
        assertEquals(1, ShadowLog.getLogsForTag("SPlugin").stream()
                .filter(log -> log.msg.endsWith("->onInitFinished")).count());
        assertEquals(1, events.size());
    }

    @Test
    public void platformAccountSwitchLogsOutThenLogsIn() throws Exception {
        login();
        // Clearing the window again lets the login that follows the account switch through.
        clearLoginWindow();
        BMApi.switchAccount();
        idle(2000);
        assertEquals(3, events.size());
        assertEquals("logout", events.get(1));
        assertEquals("login:" + platform.getUser().get("code"), events.get(2));
        // Different event strings mean the switched account received a new code.
        assertNotEquals(events.get(0), events.get(2));
    }

    @Test
    public void payBuildsOrderAndReportsEachAnswer() {
        login();
        Map<String, String> role = new HashMap<>();
        role.put("roleName", "勇者");
        role.put("serverName", "一区");
        role.put("serverId", "s1");
        platform.setRoleInfo(role);
        Map<String, String> pay = new HashMap<>();
        pay.put("productName", "60元宝");
        pay.put("price", "6.5");
        pay.put("orderNo", "order-1");

        // With no answer chosen, BMApi reports failure, so this first payment gives payFailed with
        // PAY_FAILED.
        platform.doPay(pay);
        // BMApi keeps the Bundle of the last payment, which shows the mapping: price 6.5 becomes
        // totalAmount 650, and the server name and id become serviceName and serviceId.
        Bundle sent = BMApi.getLastPayment();
        assertEquals("60元宝", sent.getString("productName"));
        assertEquals(650L, sent.getLong("totalAmount"));
        assertEquals("order-1", sent.getString("gameOrderNo"));
        assertEquals("勇者", sent.getString("roleName"));
        assertEquals("一区", sent.getString("serviceName"));
        assertEquals("s1", sent.getString("serviceId"));

        BMApi.setNextPayment(BMApi.PAY_SUCCESS);
        platform.doPay(pay);
        BMApi.setNextPayment(BMApi.PAY_CANCEL);
        platform.doPay(pay);
        // subList(1, 4) skips the login event; the three answers arrive in call order without any
        // idling.
        assertEquals(List.of("payFailed:" + PlatformErrors.PAY_FAILED,
                "paySuccess", "payFailed:" + PlatformErrors.PAY_CANCELLED), events.subList(1, 4));
    }

    @Test
    public void exitGivesCodeTwoAndDestroyReachesSdk() {
        login();
        platform.doExit();
        // Exit reports code 2 at once, and onDestroy through the manager reaches BMApi.
        assertEquals("exit:2", events.get(1));
        PluginManager.getInstance().onDestroy();
        assertTrue(BMApi.isDestroyed());
    }
}
