package com.samsung.voiceserviceplatform.settings;

import android.content.Context;

import com.samsung.voiceserviceplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Rows of the "What can I say" list. Each row is a map with the icon (EXTRA_LIST_ICON, drawable
 * id), the title (EXTRA_LIST_TITLE, HTML), a one-line description (EXTRA_LIST_EXAMPLE, HTML) and
 * the string array of example commands shown when the row opens (EXTRA_EXAMPLE_LIST). In Korean
 * the local search rows name the Naver service, and a movie row is added.
 */
public class WCISData {

    /**
     * Public keys by which readers of getItems look up each field of a row.
     */
    public static final String EXTRA_LIST_ICON = "EXTRA_LIST_ICON";
    public static final String EXTRA_LIST_TITLE = "EXTRA_LIST_TITLE";
    public static final String EXTRA_LIST_EXAMPLE = "EXTRA_LIST_EXAMPLE";
    public static final String EXTRA_EXAMPLE_LIST = "EXTRA_EXAMPLE_LIST";

    /**
     * The same list object for the life of the instance; addItems clears it in place rather than
     * replacing it.
     */
    private final ArrayList<HashMap<String, Object>> mItems = new ArrayList<HashMap<String, Object>>();

    /**
     * Builds the rows in display order, replacing any built before.
     */
    public void addItems(Context context) {
        mItems.clear();
        // Compares language codes only, so any Korean locale, whatever its country, gets the Naver
        // rows.
        boolean isKorean = Locale.KOREAN.getLanguage().equals(
                context.getResources().getConfiguration().locale.getLanguage());

        // Eighteen rows shared by every language come first and the locale rows end the list, so
        // Korean gives 20 rows and any other language 19.
        addItem(context, R.drawable.mainmenu_icon_message, R.string.help_wcis_text_message,
                R.string.help_wcis_text_message_sub1, R.array.wcis_sms_examples);
        addItem(context, R.drawable.mainmenu_icon_contacts, R.string.help_wcis_findcontact,
                R.string.help_wcis_findcontact_sub1, R.array.wcis_findcontact_examples);
        addItem(context, R.drawable.help_navi, R.string.help_wcis_nav,
                R.string.help_wcis_nav_sub1, R.array.wcis_nav_examples);
        addItem(context, R.drawable.mainmenu_icon_s_memo_pen, R.string.help_wcis_memo,
                R.string.help_wcis_memo_sub1, R.array.wcis_memo_examples);
        addItem(context, R.drawable.mainmenu_icon_s_planner, R.string.help_wcis_schedule,
                R.string.help_wcis_schedule_sub1, R.array.wcis_schedule_examples);
        addItem(context, R.drawable.mainmenu_icon_s_planner, R.string.help_wcis_task,
                R.string.help_wcis_task_sub1, R.array.wcis_task_examples);
        addItem(context, R.drawable.mainmenu_icon_music, R.string.help_wcis_music,
                R.string.help_wcis_music_sub1, R.array.wcis_music_examples);
        addItem(context, R.drawable.newspaper, R.string.help_wcis_news,
                R.string.help_wcis_news_sub1, R.array.wcis_news_examples);
        addItem(context, R.drawable.help_search, R.string.help_wcis_search,
                R.string.help_wcis_search_sub1, R.array.wcis_search_examples);
        addItem(context, R.drawable.mainmenu_icon_applications, R.string.help_wcis_open_app,
                R.string.help_wcis_open_app_sub1, R.array.wcis_open_app_examples);
        addItem(context, R.drawable.mainmenu_icon_voice_recorder, R.string.help_wcis_recordvoice,
                R.string.help_wcis_recordvoice_sub1, R.array.wcis_recordvoice_examples);
        addItem(context, R.drawable.help_drivingmode, R.string.help_wcis_driving_mode,
                R.string.help_wcis_driving_mode_sub1, R.array.wcis_driving_mode_examples);
        addItem(context, R.drawable.mainmenu_icon_clock, R.string.help_wcis_set_an_alarm,
                R.string.help_wcis_set_an_alarm_sub1, R.array.wcis_alarm_examples);
        addItem(context, R.drawable.mainmenu_icon_clock, R.string.help_wcis_start_timer,
                R.string.help_wcis_start_timer_sub1, R.array.wcis_timer_examples);
        addItem(context, R.drawable.mainmenu_icon_clock, R.string.help_wcis_clock,
                R.string.help_wcis_clock_sub1, R.array.wcis_clock_examples);
        addItem(context, R.drawable.help_weather, R.string.help_wcis_check_weather,
                R.string.help_wcis_check_weather_sub1, R.array.wcis_check_weather_examples);
        addItem(context, R.drawable.mainmenu_icon_settings, R.string.help_wcis_simple_setting_controls,
                R.string.help_wcis_simple_setting_controls_sub1,
                R.array.wcis_simple_setting_controls_examples);
        addItem(context, R.drawable.help_qa, R.string.help_wcis_get_an_answer,
                R.string.help_wcis_get_an_answer_sub1, R.array.wcis_get_an_answers_examples);
        // Korean swaps the generic local listings row for the Naver one and adds the movie row
        // after it.
        if (isKorean) {
            addItem(context, R.drawable.help_icon_local_search_naver,
                    R.string.help_wcis_local_listings_naver,
                    R.string.help_wcis_local_listings_sub1_naver,
                    R.array.wcis_local_listings_examples_naver);
            addItem(context, R.drawable.help_icon_movie, R.string.help_wcis_movie,
                    R.string.help_wcis_movie_sub1_naver, R.array.wcis_movies_examples_naver);
        } else {
            addItem(context, R.drawable.help_icon_local_search, R.string.help_wcis_local_listings,
                    R.string.help_wcis_local_listings_sub1, R.array.wcis_local_listings_examples);
        }
    }

    /**
     * Empty until addItems runs.
     */
    public ArrayList<HashMap<String, Object>> getItems() {
        return mItems;
    }

    private void addItem(Context context, int iconId, int titleId, int exampleId, int exampleListId) {
        // Each row is a fresh map, so rows share no state.
        HashMap<String, Object> item = new HashMap<String, Object>();
        // Ids are stored as boxed Integers, so readers must cast the Object values back.
        item.put(EXTRA_LIST_ICON, iconId);
        // Read from resources now, so the text keeps the language in force when addItems ran.
        item.put(EXTRA_LIST_TITLE, context.getString(titleId));
        item.put(EXTRA_LIST_EXAMPLE, context.getString(exampleId));
        // Kept as an array id; the example strings are not loaded here.
        item.put(EXTRA_EXAMPLE_LIST, exampleListId);
        mItems.add(item);
    }
}
