/*
 * Checks PluginManager's registration rules, its lookups by class, name, type and tag, and that
 * attach and lifecycle events reach plugins in registration order. A static list records what each
 * plugin receives. setUp discards the singleton and clears the list, so tests never see each
 * other's plugins or events.
 */
package com.s.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.s.TestSupport;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.core.plugin.share.SharePlugin;
import com.s.plugin.platform.SPlatformWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    static final List<String> events = new ArrayList<>();

    /**
     * 记录收到的事件
     */
    public static class RecordingPlugin extends BasePlugin {
        @Override
        public int getTag() {
            return 7;
        }

        private void record(String event) {
            // The simple class name tells OtherPlugin's events apart from RecordingPlugin's, since
            // OtherPlugin inherits these overrides.
            events.add(getClass().getSimpleName() + ":" + event);
        }

        @Override
        protected void init(Activity activity) {
            // super.init stores the activity, which the test later reads back through getActivity.
            super.init(activity);
            record("init");
        }

        @Override
        protected void onStart() {
            record("onStart");
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            record("onActivityResult" + requestCode);
        }

        @Override
        protected void release() {
            record("release");
        }
    }

    public static class OtherPlugin extends RecordingPlugin {
    }

    public static class TestShare extends SharePlugin {
    }

    private PluginManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPluginManager();
        manager = PluginManager.getInstance();
        events.clear();
    }

    @Test
    public void registrationRulesAndFinds() {
        RecordingPlugin recording = new RecordingPlugin();
        assertFalse(manager.register(null));
        assertTrue(manager.register(recording));
        // A second instance of an already registered class is refused, and so is registerClass for
        // that class; a class that is not a plugin is refused as well.
        assertFalse(manager.register(new RecordingPlugin()));
        assertFalse(manager.registerClass(RecordingPlugin.class));
        assertFalse(manager.registerClass(String.class));
        // registerClass creates the instance itself, as the lookups below find a TestShare.
        assertTrue(manager.registerClass(TestShare.class));

        assertSame(recording, manager.findByClass(RecordingPlugin.class));
        assertTrue(manager.findByName(TestShare.class.getName()) instanceof TestShare);
        assertTrue(manager.findByType(SharePlugin.class) instanceof TestShare);
        assertSame(recording, manager.findByType(BasePlugin.class));
        // The SharePlugin answers tag 1, and nothing registered here answers tag 0.
        assertTrue(manager.findByTag(1) instanceof TestShare);
        assertNull(manager.findByTag(0));
    }

    @Test
    public void attachAndLifecycleReachPluginsInRegistrationOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // OtherPlugin subclasses RecordingPlugin, yet both register, so the duplicate rule
        // compares exact classes.
        manager.register(new OtherPlugin());
        manager.register(new RecordingPlugin());
        // attachActivity calls init on each registered plugin, which produces the init events.
        manager.attachActivity(activity);
        assertSame(activity, manager.findByClass(OtherPlugin.class).getActivity());

        manager.onStart();
        manager.onActivityResult(3, Activity.RESULT_OK, null);
        manager.release();
        // Each event reaches OtherPlugin before RecordingPlugin, matching registration order, and
        // request code 3 is passed through unchanged.
        assertEquals(Arrays.asList(
                "OtherPlugin:init", "RecordingPlugin:init",
                "OtherPlugin:onStart", "RecordingPlugin:onStart",
                "OtherPlugin:onActivityResult3", "RecordingPlugin:onActivityResult3",
                "OtherPlugin:release", "RecordingPlugin:release"), events);
    }

    @Test
    public void loadDefaultPluginsRegistersPlatformWrapperOnly() {
        manager.loadDefaultPlugins();
        // A second load neither fails nor changes the lookups, and no plugin answers tag 1 after
        // loading the defaults.
        manager.loadDefaultPlugins();
        assertTrue(manager.findByTag(0) instanceof SPlatformWrapper);
        assertTrue(manager.findByType(PlatformPlugin.class) instanceof SPlatformWrapper);
        assertNull(manager.findByTag(1));
    }
}
