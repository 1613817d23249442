package com.samsung.voiceserviceplatform.tutorial.fork;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;

/**
 * Shows the terms of service or the privacy notice as scrolling text. The extra "launch_type" is
 * a Bundle whose boolean "is_tos" picks the terms (true) or the privacy notice (false, also when
 * the extra is missing).
 */
public class PrivacyContentActivity extends Activity {

    public static final String EXTRA_LAUNCH_TYPE = "launch_type";
    public static final String KEY_IS_TOS = "is_tos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_layout);

        Bundle launchType = getIntent().getBundleExtra(EXTRA_LAUNCH_TYPE);
        boolean isTos = launchType != null && launchType.getBoolean(KEY_IS_TOS, false);

        TextView content = (TextView) findViewById(R.id.privacy_content_id);
        if (isTos) {
            setTitle(R.string.help_about_terms);
            content.setText(R.string.main_tos_content);
        } else {
            setTitle(R.string.help_about_privacy);
            content.setText(R.string.privacy_content);
        }

        getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back to the screen that opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
