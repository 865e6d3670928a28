/*
 * Runs GameActivity under Robolectric and checks that the login, pay and exit chain ends with the
 * activity finishing.
 */
package com.s.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * 在 Robolectric 中运行示例：mvn -q -B test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // 登录请求2秒后弹出平台登录
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // isFinishing only becomes true once onExit has called finish, so this shows the whole
        // chain ran within the three seconds of looper time.
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
    }
}
