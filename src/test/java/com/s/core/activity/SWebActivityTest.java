/*
 * Checks SWebActivity under Robolectric: it loads the url extra in landscape, and it closes in
 * answer to messages that page script sends through the JsToClient bridge. Each test builds the
 * activity fresh and reaches the WebView and its registered bridge object through the shadow.
 */
package com.s.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SWebActivityTest {

    private static final String URL = "https://127.0.0.1/page.html";

    private ActivityController<SWebActivity> controller;
    private SWebActivity activity;
    private WebView webView;
    private SWebActivity.JsToClient js;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SWebActivity.class)
                .putExtra("url", URL);
        controller = Robolectric.buildActivity(SWebActivity.class, intent).setup();
        activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is taken to be the first child of the first view inside the content frame; a
        // layout change there breaks this lookup.
        webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        js = (SWebActivity.JsToClient) shadowOf(webView).getJavascriptInterface("JsToClient");
    }

    @Test
    public void loadsUrlInLandscape() {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void closeWebviewFromPageScriptFinishes() throws Exception {
        // Without @JavascriptInterface, page script could not call this method on current Android
        // versions.
        assertTrue(SWebActivity.JsToClient.class.getMethod("method", String.class)
                .isAnnotationPresent(JavascriptInterface.class));
        // 页面脚本的调用在 WebView 的桥接线程上到达
        Thread bridge = new Thread(() -> js.method("{\"action\":\"closeWebview\"}"));
        bridge.start();
        bridge.join();
        // The main looper is idled before checking, so a close posted to the main thread has run
        // by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeWhenEnteringForegroundWaitsForResume() {
        js.method("{\"action\":\"closeWebviewWhenApplicationWillEnterForeground\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // This action waits for the activity to return to the foreground; only the pause-resume
        // cycle below makes it finish.
        assertFalse(activity.isFinishing());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void malformedJsonChangesNothing() {
        // Unparseable JSON is ignored, and even the resume that follows does not close the page.
        js.method("{action:");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
