/*
 * Drives a setup screen where the user picks yes or no for always-on listening. onCreateView
 * inflates the layout, and init wires the radio group, the underlined link and the Next button,
 * which starts dimmed and disabled. Each radio choice immediately switches DSP wake-up on or off
 * through AlwaysMicOnUtil and shows the link only for yes; either choice enables Next. Releasing
 * Next saves the always-on settings flag, opens FirstTimeAccessScreen and finishes the host
 * activity.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.FirstTimeAccessScreen;
import com.samsung.wakeupsetting.CustomCommandRecordingActivity;

public class AlwaysOnsettingsFragment extends Fragment {

    RelativeLayout root_container;
    private RadioGroup mRadioGroup = null;

    private TextView rightBtnText = null;
    private LinearLayout nextBtn;
    private ImageView nextBtnImg = null;

    private RadioButton yesBtn;
    private RadioButton noBtn;
    private TextView hyperLinkText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SVoiceLog.info("AlwaysOnsettingsFragment", "tester  onActivityCreated ");
        showAlwaysOnsettings();
    }

    /**
     * Has an empty body, so the call from onActivityCreated does nothing.
     */
    private void showAlwaysOnsettings() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * init depends on root_container, so it must run after the inflate call and before the view is
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("tester onCreateView of AlwaysOnsettingsFragment");
        root_container = (RelativeLayout) inflater.inflate(R.layout.always_on_setting_screen, container, false);

        init();

        return root_container;
    }

    /**
     * Handles the Next button through raw touch events rather than a click listener. Because
     * Android does not deliver touches to the OnTouchListener of a disabled view, nothing here
     * runs until radioBtnClicked enables the button.
     */
    private View.OnTouchListener phoneListener = new View.OnTouchListener() {

        public boolean onTouch(View view, MotionEvent event) {
            if (view.getId() == R.id.next_btn) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (rightBtnText != null) {
                        rightBtnText.setTextColor(Color.parseColor("#66252525"));// 40%
                    }

                    if (nextBtnImg != null) {
                        nextBtnImg.setBackground(getResources().getDrawable(R.drawable.voice_setup_btn_arrow_pressed));
                    }

                    if (nextBtn != null) {
                        nextBtn.setBackground(getResources().getDrawable(R.drawable.voice_talk_btn_next_pressed));
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rightBtnText != null) {
                        rightBtnText.setTextColor(Color.parseColor("#f5f5f5"));
                    }

                    if (nextBtnImg != null) {
                        nextBtnImg.setBackground(getResources().getDrawable(R.drawable.voice_setup_btn_arrow_normal));
                    }

                    if (nextBtn != null) {
                        nextBtn.playSoundEffect(SoundEffectConstants.CLICK);
                    }

                    afterAlwaysOnShown();
                }
            }
            // Consumes every event, including those for other view ids, so no other touch or click
            // handling runs on the view.
            return true;
        }

    };

    private void init() {

        mRadioGroup = (RadioGroup) root_container.findViewById(R.id.radio_group_always_listening);

        yesBtn = (RadioButton) root_container.findViewById(R.id.always_listening_radio_btn_yes);
        noBtn = (RadioButton) root_container.findViewById(R.id.always_listening_radio_btn_no);

        hyperLinkText = (TextView) root_container.findViewById(R.id.always_content_url);
        SpannableString content = new SpannableString(getResources().getString(R.string.always_listening_link));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        hyperLinkText.setText(content);

        // Opens the recording activity with train type 0, marking it as launched from always-on
        // settings, under request code 1.
        hyperLinkText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlwaysOnsettingsFragment.this.getActivity().getApplicationContext(),
                        CustomCommandRecordingActivity.class);
                intent.putExtra("trainType", 0);
                intent.putExtra("fromAlwaysOnSettings", true);
                intent.putExtra("svoice", true);
                AlwaysOnsettingsFragment.this.startActivityForResult(intent, 1);
            }
        });

        rightBtnText = (TextView) root_container.findViewById(R.id.next_btn_txt);

        nextBtn = (LinearLayout) root_container.findViewById(R.id.next_btn);
        nextBtnImg = (ImageView) root_container.findViewById(R.id.next_btn_img);
        // The button starts disabled so its touch listener stays inactive until a radio option is
        // chosen, and the image and label are dimmed to 40% opacity to match.
        if (nextBtn != null) {
            nextBtn.setOnTouchListener(phoneListener);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.voice_talk_btn_next_dim));
            nextBtn.setEnabled(false);

        }

        if (nextBtnImg != null) {
            nextBtnImg.setEnabled(false);
            nextBtnImg.setAlpha(0.4f);
        }

        if (rightBtnText != null) {
            rightBtnText.setAlpha(0.4f);
        }

        // Each change applies the wake-up setting at once, before Next is pressed. Choosing again
        // simply re-applies the setting, since radioBtnClicked can be called any number of times.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (yesBtn.getId() == checkedId) {
                    AlwaysMicOnUtil.turnDSPWakeUpOnOrOff(true);
                    hyperLinkText.setVisibility(View.VISIBLE);
                    radioBtnClicked();

                } else if (noBtn.getId() == checkedId) {
                    AlwaysMicOnUtil.turnDSPWakeUpOnOrOff(false);
                    hyperLinkText.setVisibility(View.GONE);
                    radioBtnClicked();
                }

            }
        });

    }

    /**
     * Restores full opacity and the normal background, and replaces the label's content
     * description with a single non-breaking space.
     */
    private void radioBtnClicked() {

        if (nextBtn != null) {
            nextBtn.setBackground(getResources().getDrawable(R.drawable.voice_talk_btn_next));
            nextBtn.setEnabled(true);
        }

        if (nextBtnImg != null) {
            nextBtnImg.setEnabled(true);
            nextBtnImg.setAlpha(1.0f);
        }

        if (rightBtnText != null) {
            rightBtnText.setContentDescription("\u00A0");
            rightBtnText.setAlpha(1.0f);
        }
    }

    /**
     * Saves true whichever option was chosen; the wake-up setting itself was already applied when
     * the radio option changed. The activity is finished after the next screen starts, so the back
     * button does not return to this screen.
     */
    private void afterAlwaysOnShown() {

        System.out.println("tester afterAlwaysOnShown of AlwaysOnsettingsFragment");

        SVFSettings.getInstance().setAlwaysOnsettings(true, getActivity().getApplicationContext());

        Intent intent = new Intent(getActivity().getApplicationContext(), FirstTimeAccessScreen.class);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

}
