/*
 * Drives the whole start for a first-time user. It serves a privacy config, launches the splash
 * activity and follows each activity it starts. Every privacy and permission dialog on the way is
 * answered by agreeing or granting. The test then checks that MainActivity's last "laya" log line
 * is the platform's init result, code 100.
 */
package com.calnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calnelor.hlsgs.MainActivity;
import com.calnelor.hlsgs.PrivacyActivity;
import com.calnelor.pack.MuMuSplashActivity;
import com.calnelor.pack.YokaApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, from the launcher to the game's MainActivity, as a first-time user who agrees
 * to everything. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromLauncherToMainActivity() throws Exception {
        ShadowLog.stream = System.out;
        // Status 200 makes the config fetch succeed, so the privacy activity has a ModifyTime to
        // compare against.
        App.serveConfig(200, "{\"ModifyTime\": 1700000000000}");
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof YokaApplication);

        System.out.println("launcher " + MuMuSplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(MuMuSplashActivity.class).setup().get();
        // The splash must finish itself after starting the next activity; follow builds the
        // activity it started.
        assertTrue(splash.isFinishing());
        Activity activity = App.follow(splash);
        assertTrue(activity instanceof PrivacyActivity);
        // Six 'g' answers cover the six permissions PrivacyActivityTest sees requested, codes 100
        // to 105; a shorter string would fail in charAt.
        App.answer(activity, "gggggg");
        activity = App.follow(activity);
        assertTrue(activity instanceof MainActivity);

        // Idling runs callbacks posted to the main looper, so the init result reaches
        // MainActivity's listener before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("laya");
        assertEquals("platform callback 100: 初始化成功", logs.get(logs.size() - 1).msg);
    }
}
