/*
 * Opens the help from a prepared options menu and finds its widget as the last row of the
 * conversation list. It checks that the topic list holds 19 rows with their examples collapsed.
 * Tapping the row at index 3, Memo, expands its examples joined by newlines. Tapping the row at
 * index 6 expands that one and collapses Memo, so opening a topic closes the one open before.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.guiwidgets.ExampleCommandWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/**
 * The options menu's "What can I say" help: its topic rows, and a tapped row showing its examples.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatCanISayTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void helpChoiceListsTopicsAndATapShowsTheirExamples() throws Exception {
        host = new Host().afterFirstRun();
        SVoiceMainActivity activity = host.launch();
        RoboMenu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.helpChoice));
        // Idles the main looper so work posted by the menu selection has run before the
        // conversation list is read.
        ShadowLooper.idleMainLooper();

        ViewGroup conversation = activity.findViewById(R.id.linearLayout);
        // The help widget is expected as the newest row, at index getChildCount() minus one, not
        // at the top.
        View widget = conversation.getChildAt(conversation.getChildCount() - 1);
        assertTrue(widget instanceof ExampleCommandWidget);
        ViewGroup rows = widget.findViewById(R.id.wycs_top_list);
        assertEquals(19, rows.getChildCount());
        View memo = rows.getChildAt(3);
        assertEquals("Memo", text(memo, R.id.help_choice_text1));
        assertEquals("Create a memo", text(memo, R.id.help_choice_text2));
        assertEquals(View.GONE, memo.findViewById(R.id.header1_examples).getVisibility());

        memo.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, memo.findViewById(R.id.header1_examples).getVisibility());
        // The examples are three lines joined with "\n", and the first repeats the row's subtitle
        // "Create a memo".
        assertEquals("Create a memo\nMemo buy flowers for Anna\nShow my memos", text(memo, R.id.text1_examples));

        // Opening another topic closes the first.
        View music = rows.getChildAt(6);
        music.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, music.findViewById(R.id.header1_examples).getVisibility());
        assertEquals(View.GONE, memo.findViewById(R.id.header1_examples).getVisibility());
    }

    private static String text(View row, int id) {
        // A missing id casts null to TextView and then fails with a NullPointerException on
        // getText.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
