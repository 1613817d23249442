package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.FirstTimeAccessScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The in-conversation tutorial, from the main screen's menu and from the first run's tutorial
 * screen: its prompts are shown and spoken, the sample command is heard, and after the sample
 * answer it hands the mic back.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private Host host;

    @Before
    public void setUp() {
        // Each run is a new process; the tutorial's static flag lives in the process.
        SVoiceTutorialWidget.isTutorialFromSettings = false;
    }

    @After
    public void tearDown() {
        SVoiceTutorialWidget.isTutorialFromSettings = false;
        host.stop();
    }

    @Test
    public void tutorialMenuItemRunsTheTutorialInTheConversation() throws Exception {
        host = new Host().afterFirstRun();
        SVoiceMainActivity activity = host.launch();
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onPrepareOptionsMenu(menu));

        activity.onOptionsItemSelected(menu.findItem(R.id.tutorial));

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mainControlLL).getVisibility());
        followTutorialToItsEnd(activity);
    }

    @Test
    public void moveToTutorialButtonRunsTheTutorialInTheConversation() throws Exception {
        host = new Host();
        // The terms screen recorded acceptance, so the first-time screen shows the tutorial screen.
        SVFSettings.getInstance().setTOSAccepted(true, host.app);
        FirstTimeAccessScreen screen = Robolectric.buildActivity(FirstTimeAccessScreen.class).setup().get();

        screen.findViewById(R.id.move_to_tutorial).performClick();

        assertTrue(screen.isFinishing());
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SVoiceMainActivity.class.getName(), intent.getComponent().getClassName());
        host.controller = Robolectric.buildActivity(SVoiceMainActivity.class, intent).setup();
        assertFalse(SVFSettings.getInstance().getTutorialAccepted(host.app));
        followTutorialToItsEnd(host.controller.get());
        assertTrue(SVFSettings.getInstance().getTutorialAccepted(host.app));
        assertTrue(SVFSettings.getInstance().getMoveToSvoice(host.app));
    }

    private void followTutorialToItsEnd(SVoiceMainActivity activity) throws Exception {
        ViewGroup list = activity.findViewById(R.id.linearLayout);
        assertEquals(1, list.getChildCount());
        SVoiceTutorialWidget widget = (SVoiceTutorialWidget) list.getChildAt(0);

        // The device's speech engine binds and reports ready; the prompts are spoken and shown.
        TextToSpeech tts = tutorialSpeechEngine();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(1);
        assertEquals(1f, widget.findViewById(R.id.hi_galaxy_text).getAlpha(), 0f);
        assertEquals(1f, widget.findViewById(R.id.tap_mic).getAlpha(), 0f);

        // The sample wake-up command plays, the mic listens to the sample command and the question
        // is asked; when the sample command has played out, the tutorial thinks and answers.
        idle(15);
        assertEquals(spoken(activity, R.string.tutorial_tts_active, R.string.tutorial_tts_or,
                R.string.tutorial_tts_tap_mic, R.string.tutorial_tts_lets_see,
                R.string.tutorial_tts_ask_question), shadowOf(tts).getSpokenTextList().subList(0, 5));

        // The sample answer, question and widget were shown; the tutorial ended and gave back the
        // mic.
        assertEquals(View.GONE, widget.findViewById(R.id.mainTextLL).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.result_content_layout).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_n_bubble_layout).getVisibility());
        assertEquals(1f, widget.findViewById(R.id.dummy_widget).getAlpha(), 0f);
        assertEquals(spoken(activity, R.string.tutorial_tts_proccessing, R.string.tutorial_tts_show_result,
                R.string.tutorial_tts_lets_start), shadowOf(tts).getSpokenTextList().subList(5, 8));
        assertNull(SVoiceTutorialWidget.mHandler);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainControlLL).getVisibility());
    }

    /** The engine the widget builds on its own thread once inflated. */
    private TextToSpeech tutorialSpeechEngine() throws Exception {
        Field field = SVoiceTutorialWidget.class.getDeclaredField("tts");
        field.setAccessible(true);
        assertTrue(host.settle(() -> {
            try {
                return field.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, Duration.ofSeconds(5)));
        TextToSpeech tts = (TextToSpeech) field.get(null);
        assertNotNull(shadowOf(tts).getOnInitListener());
        return tts;
    }

    private static List<String> spoken(SVoiceMainActivity activity, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = activity.getString(ids[i]);
        }
        return Arrays.asList(texts);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
