/*
 * Drives WelcomeActivity under Robolectric, moving the main looper's clock with idleFor, and
 * checks which activity it starts. saveLogin seeds the login_state preferences before a launch.
 * afterCountdown requires that nothing has opened at 2.5 s, and that by 3.5 s the screen is
 * finishing and one class has been started. Constant.IS_LOGIN and Constant.TOKEN are read only
 * after the countdown has run.
 */
package com.my.daonachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.my.daonachi.activity.HomeActivity;
import com.my.daonachi.activity.LoginActivity;
import com.my.daonachi.activity.WelcomeActivity;
import com.my.daonachi.config.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher counts 3 s (a tap skips) and opens the login screen or, after a recent login, home. */
public class StartJobTest extends JobTest {

    private static void saveLogin(long secondsAgo) {
        // The time is stored as text, in epoch seconds minus secondsAgo; commit writes
        // synchronously, so the launcher started next reads it.
        context().getSharedPreferences("login_state", Context.MODE_PRIVATE).edit()
                .putString("user_id", "1").putString("token", "Bearer t")
                .putString("time", String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo)).commit();
    }

    private static String afterCountdown() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // 2500 ms is short of the 3 s countdown, so no screen may have opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull("still counting", nextStarted(welcome));
        // One more second puts the clock at 3.5 s, past the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(welcome.isFinishing());
        return nextStarted(welcome).getComponent().getClassName();
    }

    @Test
    public void firstRunCountsDownToLogin() {
        assertEquals(LoginActivity.class.getName(), afterCountdown());
        assertTrue(!Constant.IS_LOGIN);
    }

    @Test
    public void loginSavedTodayOpensHomeAndOneOlderThanSevenDaysLogsInAgain() {
        saveLogin(60);
        assertEquals(HomeActivity.class.getName(), afterCountdown());
        assertTrue(Constant.IS_LOGIN);
        assertEquals("Bearer t", Constant.TOKEN);
        // 8 * 24 * 3600 = 691200 s, more than seven days, so the same launch must now go to login.
        saveLogin(8 * 24 * 3600);
        assertEquals(LoginActivity.class.getName(), afterCountdown());
    }

    @Test
    public void tapSkipsTheCountdown() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(welcome.findViewById(R.id.welcome_time));
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        // Four more seconds pass the countdown's end; a second start here would mean the tap did
        // not cancel it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("opened once", nextStarted(welcome));
    }

    @Test
    public void backDuringTheCountdownOpensNothing() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("nothing opens after Back", nextStarted(controller.get()));
    }
}
