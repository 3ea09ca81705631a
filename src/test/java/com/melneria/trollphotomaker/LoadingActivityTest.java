/*
 * Checks the splash screen against Robolectric's main looper clock. Its image animates, and it
 * goes on to WelcomeActivity somewhere between 3500 and 3600 ms. It then finishes and shows one
 * interstitial, counted by lines under the InterstitialAd log tag. Leaving the splash before the
 * delay holds back both the next screen and the ad until the user comes back.
 */
package com.melneria.trollphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void splashAnimatesThenGoesOnToWelcomeAndShowsTheInterstitial() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) splash.findViewById(R.id.load)).getDrawable();
        assertTrue(animation.getNumberOfFrames() >= 2);
        assertTrue(animation.isRunning());

        // At 3500 ms the splash has started nothing, so its delay is longer than this.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // By 3600 ms in all, WelcomeActivity is started and the splash is finishing; each show()
        // writes one line under the InterstitialAd tag.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void leavingDuringTheSplashHoldsTheWelcomeScreenAndAdUntilTheUserComesBack() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        // Stopped before the delay ends, the splash must start nothing and show no ad, even after
        // the full 3600 ms.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        // Another 3600 ms after coming back are enough for the splash to go on to WelcomeActivity
        // and show exactly one ad.
        controller.restart().resume();
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
