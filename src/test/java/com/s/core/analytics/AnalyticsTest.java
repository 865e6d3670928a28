/*
 * Sends analytics submissions to SdkServer and checks the callback. A successful submission
 * delivers the parsed ApiResponse, while a rejected one is logged under SCore and never reaches
 * the callback.
 */
package com.s.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.s.TestSupport;
import com.s.core.model.ApiResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each method, so this list starts empty in every test.
     */
    private final List<ApiResponse> responses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void submitReachesServerAndCallsBack() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "u1");
        Analytics.submit(context, "level_up", params, responses::add);
        TestSupport.waitFor(() -> !responses.isEmpty());
        assertTrue(responses.get(0).success);
        // For this submission SdkServer returns count 1 inside data.
        assertEquals(1, responses.get(0).data.optInt("count"));
    }

    @Test
    public void failureDoesNotCallBack() throws Exception {
        // 缺少字段的实名认证请求被服务端拒绝
        Analytics.submit(context, "idcardadd", new HashMap<String, String>(), responses::add);
        // The failure is detected through the log text, since the callback stays silent.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("SCore").stream()
                .anyMatch(log -> log.msg.contains("提交失败")));
        assertTrue(responses.isEmpty());
    }
}
