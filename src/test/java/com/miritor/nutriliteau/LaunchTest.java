/*
 * Robolectric tests of the launch path. Each launch() builds the splash screen, runs the main
 * looper three seconds ahead, and reports which screen it started, or null if it started none.
 * firstIn() reads the FRIST_IN entry of the UserInfo preferences, which the launch path writes.
 * Preferences last for the whole test method, so a second launch() in the same test sees what the
 * first one stored.
 */
package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.miritor.nutriliteau.activity.WelcomeActivity;
import com.miritor.nutriliteau.view.BeginActivity;
import com.miritor.nutriliteau.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch() {
        Activity splash = Robolectric.buildActivity(BeginActivity.class).setup().get();
        // Runs main-looper tasks that fall due within three seconds, so a screen the splash starts
        // after a delay is recorded before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Takes the recorded intent off the shadow's queue, or returns null when nothing was
        // started; the FRIST_IN "2" test relies on that null.
        return shadowOf(splash).getNextStartedActivity();
    }

    private String firstIn() {
        // Returns null when the key was never written, as on a fresh application.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                .getString("FRIST_IN", null);
    }

    // J1: the first launch opens the guide and stores FRIST_IN; the next one opens the login screen
    @Test
    public void firstLaunchOpensGuideThenLogin() {
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("1", firstIn());
        // Only the stored "1" differs from the first call, and that alone sends this launch to
        // login.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    // J1: a FRIST_IN value other than "" or "1" leaves the splash open
    @Test
    public void otherFirstInValueStaysOnSplash() {
        // commit() writes synchronously, so the value is stored before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                .edit().putString("FRIST_IN", "2").commit();
        assertNull(launch());
    }

    // J2: the enter control shows on the last guide page only and opens the login screen
    @Test
    public void guideEnterOnLastPageOpensLogin() {
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_activity_vp_viewpager);
        View enter = guide.findViewById(R.id.guide_tv_in);
        // Page indexes start at 0, so 3 is the fourth page.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, enter.getVisibility());
        // The test goes back to page 3 before clicking, because the enter control is GONE on page
        // 2.
        pager.setCurrentItem(3);
        enter.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
