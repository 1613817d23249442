package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.guiwidgets.WelcomePage;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.FirstTimeAccessScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceFrameworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A fresh install goes from the launcher through the welcome page, the terms and the tutorial
 * screen to the conversation screen, with the terms accepted and the tutorial marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private Host host;

    @Before
    public void setUp() {
        // A fresh install starts a fresh process; the tutorial's static flag lives in the process.
        SVoiceTutorialWidget.isTutorialFromSettings = false;
        AlwaysMicOnUtil.isDisabled = true;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstRunGoesThroughWelcomeTermsAndTutorialScreensToTheMainScreen() throws Exception {
        host = new Host();
        host.launch();

        // Welcome page: the video plays the raw resource by its number; the user taps "next".
        WelcomePage welcome = next(WelcomePage.class);
        VideoView video = welcome.findViewById(R.id.welcome_video);
        assertEquals("android.resource://" + welcome.getPackageName() + "/2131099650",
                shadowOf(video).getVideoURIString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(welcome.findViewById(R.id.welcome_next_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Terms: next stays off until both boxes are ticked and the optional condition answered.
        FirstTimeAccessScreen terms = next(FirstTimeAccessScreen.class);
        View nextButton = terms.findViewById(R.id.next_btn);
        assertFalse(nextButton.isEnabled());
        ((CheckBox) terms.findViewById(R.id.disclaimer_checkbox)).performClick();
        ((CheckBox) terms.findViewById(R.id.disclaimer_checkbox_additional_condition)).performClick();
        assertFalse(nextButton.isEnabled());
        terms.findViewById(R.id.tos_accept_radio_btn).performClick();
        assertTrue(nextButton.isEnabled());
        host.startRequestedServices();
        tap(nextButton);
        assertTrue(terms.isFinishing());
        assertTrue(SVFSettings.getInstance().getTOSAccepted(host.app));
        assertTrue(SVFSettings.getInstance().istOptionalCondtionAccepted(host.app));
        Intent service = shadowOf(host.app).peekNextStartedService();
        assertEquals(VoiceFrameworkService.class.getName(), service.getComponent().getClassName());
        host.startRequestedServices();

        // Tutorial screen: "Start" skips the in-conversation tutorial.
        FirstTimeAccessScreen tutorialScreen = next(FirstTimeAccessScreen.class);
        TextView start = tutorialScreen.findViewById(R.id.next_btn_txt);
        assertEquals(tutorialScreen.getString(R.string.start), start.getText().toString());
        tutorialScreen.findViewById(R.id.next_btn).performClick();
        assertTrue(tutorialScreen.isFinishing());

        // The conversation screen opens, and the next launch goes straight to it.
        SVoiceMainActivity main = next(SVoiceMainActivity.class);
        assertNotNull(main.findViewById(R.id.linearLayout));
        assertTrue(SVFSettings.getInstance().getTOSAccepted(host.app));
        assertTrue(SVFSettings.getInstance().getTutorialAccepted(host.app));
        assertTrue(SVFSettings.getInstance().isFirstTimeSvoicelaunchAfterTutorialDone(host.app));
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void wakeUpChoiceFollowsTheTermsOnceWhereTheDeviceHasIt() throws Exception {
        host = new Host();
        AlwaysMicOnUtil.isDisabled = false;
        SVFSettings.getInstance().setTOSAccepted(true, host.app);
        FirstTimeAccessScreen screen = Robolectric.buildActivity(FirstTimeAccessScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View nextButton = screen.findViewById(R.id.next_btn);
        assertFalse(nextButton.isEnabled());
        screen.findViewById(R.id.always_listening_radio_btn_yes).performClick();
        assertTrue(SVFSettings.isWakeUpEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.always_content_url).getVisibility());
        tap(nextButton);
        assertTrue(screen.isFinishing());

        // Shown once: the screen it opens goes on to the tutorial screen.
        FirstTimeAccessScreen tutorialScreen = next(FirstTimeAccessScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tutorialScreen.findViewById(R.id.radio_group_always_listening));
        assertEquals(tutorialScreen.getString(R.string.start),
                ((TextView) tutorialScreen.findViewById(R.id.next_btn_txt)).getText().toString());
    }

    /** Builds and shows the screen the last one started, as Android would. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertNotNull("no screen started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger down and up on the view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
