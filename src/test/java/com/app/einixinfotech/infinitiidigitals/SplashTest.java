/*
 * Checks the splash delay on Robolectric's paused main looper, where idleFor advances virtual
 * time. The progress bar shows, nothing starts by 2900 ms, and Login_activity starts once 100 ms
 * more reach 3 seconds.
 */
package com.app.einixinfotech.infinitiidigitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.app.einixinfotech.infinitiidigitals.activity.Login_activity;
import com.app.einixinfotech.infinitiidigitals.activity.Splash_Screen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashShowsForThreeSecondsThenTheLoginScreen() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressbar).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // peek, unlike getNextStartedActivity, leaves the queue unchanged; null means no activity
        // has been started yet.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // next asserts that the started class is Login_activity and builds it.
        Ui.next(splash, Login_activity.class);
    }
}
