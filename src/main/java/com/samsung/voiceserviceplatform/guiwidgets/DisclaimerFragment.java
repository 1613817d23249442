/*
 * Runs a terms-of-service consent screen with three stages. The first checkbox, the second
 * checkbox and a yes/no radio pair are revealed one after another by onCheckedChanged, which
 * resizes and shows or hides the scroll areas. The Next button stays dimmed and disabled until all
 * three are answered; screenWhenConfirmed and screenWhenDisagree switch its look. On release of a
 * touch on Next, the touch listener writes both consents to SVFSettings, starts
 * VoiceFrameworkService, opens FirstTimeAccessScreen and finishes the host activity. A privacy
 * dialog is built once in init and reused; the link that opens it is disabled while it is showing.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.FirstTimeAccessScreen;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceFrameworkService;

public class DisclaimerFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DialogInterface.OnKeyListener {

    private LinearLayout mDisclaimerTOSLayout = null;

    private CheckBox mCheckBox = null;
    private CheckBox mCheckBoxadditionalCondition = null;
    private LinearLayout nextBtn = null;
    private ImageView nextBtnImg = null;
    private LinearLayout previousBtn = null;
    private TextView rightBtnText = null;
    private TextView mTOSContent = null;
    /**
     * Set true by onCheckedChanged once both checkboxes are ticked and a radio option is chosen.
     * It gates both the Next touch handling and the key navigation in onKeyDown.
     */
    private boolean isAgreeBtnChecked = false;
    /**
     * Set true when a D-pad key has drawn a focus background on Next, and cleared when another key
     * removes it. ENTER proceeds only while it is true.
     */
    private boolean flag = false;
    private boolean pageFlag = false;
    private ScrollView mTOSScroll;
    RelativeLayout root_container;

    private LinearLayout tosLayout;
    private TextView tosPrivacyLink;
    /**
     * Privacy dialog created once in init and shown again on each tap of the privacy link; it is
     * dismissed in onDestroyView.
     */
    private AlertDialog dialog;

    private ScrollView scrollViewadditionalInfo;
    private ScrollView scrollViewPersonalInfo;
    private ScrollView scrollViewOptionalInfo;
    private RadioGroup radioGroup;
    private RadioButton radioYes, radioNo;
    private TextView tosPersonalContentHeading;
    private TextView tosAdditionalContentHeading;
    private TextView tosOptionalContentHeading;
    private TextView tosAdditionInfoContent;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root must exist before init, because every view lookup in init goes through
        // root_container.
        root_container = (RelativeLayout) inflater.inflate(R.layout.disclaimer_screen_k, container, false);
        init();

        return root_container;
    }

    /**
     * Consumes every touch, since it always returns true, so the Next button never gets a normal
     * click. Touches on any other view, or before consent is complete, are swallowed with no
     * visual change.
     */
    private View.OnTouchListener phoneListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (id != R.id.next_btn || !isAgreeBtnChecked) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Press feedback only; nothing is saved on ACTION_DOWN.
                    if (rightBtnText != null) {
                        rightBtnText.setTextColor(Color.parseColor("#66252525"));
                    }

                    if (nextBtnImg != null) {
                        nextBtnImg.setBackground(getResources().getDrawable(R.drawable.voice_setup_btn_arrow_pressed));
                    }

                    if (nextBtn != null) {
                        nextBtn.setBackground(getResources().getDrawable(R.drawable.voice_talk_btn_next_pressed));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (rightBtnText != null) {
                        rightBtnText.setTextColor(Color.parseColor("#f5f5f5"));
                    }
                    if (nextBtnImg != null) {
                        nextBtnImg.setBackground(getResources().getDrawable(R.drawable.voice_setup_btn_arrow_normal));
                    }
                    if (nextBtn != null) {
                        nextBtn.playSoundEffect(SoundEffectConstants.CLICK);
                    }
                    // Re-checks all three inputs at release rather than trusting isAgreeBtnChecked
                    // alone. For example, both boxes ticked and "No" chosen stores TOS accepted as
                    // true and the optional condition as false.
                    if (mCheckBox.isChecked() && mCheckBoxadditionalCondition.isChecked() &&
                            (radioYes.isChecked() || radioNo.isChecked())) {
                        Context context = getActivity().getApplicationContext();
                        SVFSettings settingsInstance = SVFSettings.getInstance();
                        settingsInstance.setTOSAccepted(true, context);
                        // This will set the value for RadioButton
                        settingsInstance.setOptionalCondtionAccepted(radioYes.isChecked(), context);
                        // Runs only after both settings are written, so the next screen and the
                        // service see the stored consent.
                        afterTOSAccepted();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Starts the background service, launches the first-time screen, then finishes the host
     * activity so Back cannot return to this consent screen.
     */
    private void afterTOSAccepted() {
        getActivity().startService(new Intent(getActivity(), VoiceFrameworkService.class));

        Intent niCommandIntent = new Intent(getActivity().getApplicationContext(), FirstTimeAccessScreen.class);
        startActivity(niCommandIntent);
        getActivity().finish();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SVoiceLog.info("Dialogfragment", "robin  onActivityCreated ");
        // Dims Next before restoring state. If the restored value is true, setChecked fires
        // onCheckedChanged, which is registered in init during onCreateView, and that moves the
        // screen to the second stage.
        showTOSDisclaimerScreen();
        if (null != savedInstanceState) {
            // Only the first checkbox is saved under this key, and it defaults to false when the
            // key is absent.
            boolean isAgreeObject = savedInstanceState.getBoolean("isCheckboxChecked", false);
            mCheckBox.setChecked(isAgreeObject);
        }
    }

    private void showTOSDisclaimerScreen() {
        displayDisclaimerTOSScreen();
    }

    /**
     * Puts the Next controls in their initial dimmed, disabled state, using the same 0.4 alpha
     * that screenWhenDisagree uses. The previous button is disabled here and is never re-enabled
     * in this class.
     */
    private void displayDisclaimerTOSScreen() {
        if (mDisclaimerTOSLayout != null) {
            mDisclaimerTOSLayout.setVisibility(View.VISIBLE);
        }

        if (rightBtnText != null) {
            rightBtnText.setTextColor(Color.parseColor("#ffffff"));
            rightBtnText.setAlpha(0.4f);
        }

        if (nextBtnImg != null) {
            nextBtnImg.setBackground(getResources().getDrawable(R.drawable.voice_setup_btn_arrow_normal));
            nextBtnImg.setAlpha(0.4f);
            nextBtnImg.setEnabled(false);
        }

        if (nextBtn != null) {
            nextBtn.setBackground(getResources().getDrawable(R.drawable.voice_talk_btn_next_dim));
            nextBtn.setEnabled(false);
        }

        if (previousBtn != null) {
            previousBtn.setEnabled(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the privacy dialog so it does not outlive the fragment's view hierarchy.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Fragment has no onKeyDown of its own, so this runs only when it is called explicitly with a
     * key event. It always returns true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        // Stays 0 when there is no activity or no focused view, so the two D-pad branches cannot
        // match.
        int currentFocusId = 0;
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            currentFocusId = getActivity().getCurrentFocus().getId();
        }

        // D-pad Down from the first checkbox or from Next highlights Next with its focused
        // background and arms flag for a later ENTER.
        if ((currentFocusId == R.id.disclaimer_checkbox || currentFocusId == R.id.next_btn) && isAgreeBtnChecked
                && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (nextBtnImg != null && nextBtn != null) {
                flag = true;
                nextBtn.setBackground(getResources().getDrawable(R.drawable.voice_talk_btn_next_focused));
            }
        } else if ((currentFocusId == R.id.prev_btn || currentFocusId == R.id.next_btn) && isAgreeBtnChecked
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (nextBtnImg != null && nextBtn != null) {
                flag = true;
                nextBtn.setBackground(getResources().getDrawable(R.drawable.voice_talk_list_focused));
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && isAgreeBtnChecked && flag) {
            afterTOSAccepted();
        } else {
            // Any other key clears the highlight and flag, but only while Next is enabled, so a
            // dimmed Next keeps its dim background.
            if (nextBtn != null && nextBtn.isEnabled()) {
                flag = false;
                nextBtn.setBackground(null);
            }
        }
        return true;
    }

    /**
     * Must run after root_container is inflated. The casts assume the layout's view types, and the
     * later null checks in other methods guard only some of these views.
     */
    private void init() {

        mDisclaimerTOSLayout = (LinearLayout) root_container.findViewById(R.id.samsung_disclaimer_tos_layout);
        tosLayout = (LinearLayout) root_container.findViewById(R.id.tos_layout);
        mCheckBox = (CheckBox) root_container.findViewById(R.id.disclaimer_checkbox);
        mTOSContent = (TextView) root_container.findViewById(R.id.tos_content);
        radioGroup = (RadioGroup) root_container.findViewById(R.id.radio_group);
        mCheckBoxadditionalCondition = (CheckBox) root_container.findViewById(R.id.disclaimer_checkbox_additional_condition);
        rightBtnText = (TextView) root_container.findViewById(R.id.next_btn_txt);
        previousBtn = (LinearLayout) root_container.findViewById(R.id.prev_btn);
        nextBtnImg = (ImageView) root_container.findViewById(R.id.next_btn_img);
        nextBtn = (LinearLayout) root_container.findViewById(R.id.next_btn);

        // Gives the Next container a fixed spoken label for accessibility.
        nextBtn.setContentDescription("Next");

        scrollViewadditionalInfo = (ScrollView) root_container.findViewById(R.id.disclaimer_tos_scrollview_additional_condition);
        scrollViewOptionalInfo = (ScrollView) root_container.findViewById(R.id.disclaimer_tos_scrollview_optional_condition);
        scrollViewPersonalInfo = (ScrollView) root_container.findViewById(R.id.disclaimer_tos_scrollview);
        tosAdditionInfoContent = (TextView) root_container.findViewById(R.id.tos_content_additional_condition);
        radioYes = (RadioButton) root_container.findViewById(R.id.tos_accept_radio_btn);
        radioNo = (RadioButton) root_container.findViewById(R.id.tos_decline_radio_btn);
        mTOSScroll = (ScrollView) root_container.findViewById(R.id.disclaimer_tos);
        tosPersonalContentHeading = (TextView) root_container.findViewById(R.id.tos_title);
        tosAdditionalContentHeading = (TextView) root_container.findViewById(R.id.tos_title_additional_condition);
        tosOptionalContentHeading = (TextView) root_container.findViewById(R.id.tos_title_optional_condition);
        tosPrivacyLink = (TextView)root_container.findViewById(R.id.tos_privacy_link);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.help_about_privacy);
        alertDialogBuilder.setMessage(R.string.privacy_content);
        // OK dismisses the dialog and re-enables the privacy link that was disabled when the
        // dialog opened.
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                tosPrivacyLink.setEnabled(true);
                tosPrivacyLink.setClickable(true);
            }
        });
        dialog = alertDialogBuilder.create();
        // Routes the dialog's key events to onKey, so Back also re-enables the privacy link.
        dialog.setOnKeyListener(this);

        tosPrivacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the link before showing the dialog, so repeated taps cannot stack the
                // dialog.
                tosPrivacyLink.setEnabled(false);
                tosPrivacyLink.setClickable(false);
                dialog.show();
            }
        });
        nextBtn.setOnTouchListener(phoneListener);
        // Click listeners only turn on sound effects. The stage logic is driven by the
        // checked-change listeners registered just below, one on each of the four controls.
        mCheckBox.setOnClickListener(this);
        radioYes.setOnClickListener(this);
        mCheckBoxadditionalCondition.setOnClickListener(this);

        mCheckBox.setOnCheckedChangeListener(this);
        radioNo.setOnCheckedChangeListener(this);
        radioYes.setOnCheckedChangeListener(this);
        mCheckBoxadditionalCondition.setOnCheckedChangeListener(this);
        radioNo.setOnClickListener(this);

    }

    /**
     * Wraps the whole text in one ClickableText span. SPAN_INCLUSIVE_EXCLUSIVE means text inserted
     * at the start joins the link but text appended at the end does not. For a 10-character text
     * the span covers 0 to 10.
     */
    private SpannableString makeLinkSpanForTos(CharSequence clickableText, final View.OnClickListener clickListener) {
        SpannableString link = new SpannableString(clickableText);
        link.setSpan(new ClickableText(clickListener),
                0, clickableText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }


    /**
     * Adapts a View.OnClickListener to a ClickableSpan so it can be placed in a SpannableString. A
     * static nested class holds no reference to the fragment.
     */
    private static class ClickableText extends ClickableSpan {
        private View.OnClickListener mListener;

        public ClickableText(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }
    }

    /**
     * Installs LinkMovementMethod only when the TextView has no movement method or a different
     * one, and only if its links are clickable. Without it, ClickableSpans in the text do not
     * react to taps.
     */
    private void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Reverses the dimmed state. Next gets its normal background and is enabled, and its arrow and
     * label return to full opacity.
     */
    private void screenWhenConfirmed() {
        if (nextBtn != null) {
            nextBtn.setBackground(getResources().getDrawable(R.drawable.voice_talk_btn_next));
            nextBtn.setEnabled(true);
        }
        if (nextBtnImg != null) {
            nextBtnImg.setEnabled(true);
            nextBtnImg.setAlpha(1.0f);
        }
        if (rightBtnText != null) {
            // Sets the label's spoken description to a single non-breaking space, so it is not
            // announced in addition to the Next container's own "Next" description.
            rightBtnText.setContentDescription('\u00A0' + "");
            rightBtnText.setAlpha(1.0f);
        }
    }

    /**
     * Same dimmed state as the initial screen, used whenever onCheckedChanged finds consent
     * incomplete.
     */
    private void screenWhenDisagree() {
        if (nextBtn != null) {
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("DisclaimerFragment", "onSaveInstanceState :: isCheckBoxChecked = "+mCheckBox.isChecked()+" : ObjectId : "+mCheckBox);
        // Restored in onActivityCreated under the same key.
        outState.putBoolean("isCheckboxChecked", mCheckBox.isChecked());
    }

    /**
     * Enables the click sound on the two checkboxes and the two radio buttons once they are
     * tapped. Other views are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.disclaimer_checkbox_additional_condition || view.getId() == R.id.disclaimer_checkbox
                || view.getId()==R.id.tos_accept_radio_btn ||
                view.getId()== R.id.tos_decline_radio_btn) {
            view.setSoundEffectsEnabled(true);
        }
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Density converts the dp sizes below to pixels, truncated by the int cast. At density
        // 2.0, 62 dp gives 124 px; at 1.5 it gives 93 px.
        DisplayMetrics metrics = VoiceServicePlatformApp.getAppContext().getResources().getDisplayMetrics();

        if (buttonView.getId() == R.id.disclaimer_checkbox) {
            mCheckBox.setChecked(isChecked);
        }

        if (buttonView.getId() == R.id.disclaimer_checkbox_additional_condition) {
            mCheckBoxadditionalCondition.setChecked(isChecked);
        }

        if (buttonView.getId() == R.id.tos_accept_radio_btn) {
            radioYes.setChecked(isChecked);
        }

        if (buttonView.getId() == R.id.tos_decline_radio_btn) {
            radioNo.setChecked(isChecked);
        }

        // Branches are tried in order: complete consent with the radio group hidden, complete
        // consent with it shown, first box unticked, second box unticked, then no radio choice.
        // The group can be hidden with a radio still chosen: unticking the first box hides the
        // group without clearing the radios or the second box, and re-ticking it lands here.
        if (mCheckBox.isChecked() && mCheckBoxadditionalCondition.isChecked() &&
                (radioYes.isChecked() || radioNo.isChecked())&& radioGroup.getVisibility() == View.GONE) {
            // Rebuilds the full third-stage layout. The first two texts are collapsed to 62 dp
            // headings and the optional section and radios are shown, then Next is enabled.
            mTOSScroll.setVisibility(View.GONE);
            scrollViewPersonalInfo.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
            mTOSContent.setVisibility(View.GONE);
            scrollViewadditionalInfo.setVisibility(View.VISIBLE);
            tosAdditionInfoContent.setVisibility(View.GONE);
            mCheckBoxadditionalCondition.setVisibility(View.VISIBLE);
            scrollViewOptionalInfo.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (16 * metrics.density), 0, (int) (16 * metrics.density), 0);
            params.height = (int) (62 * metrics.density);
            scrollViewPersonalInfo.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins((int) (16 * metrics.density), 0, (int) (16 * metrics.density), 0);
            params1.height = (int) (62 * metrics.density);
            scrollViewadditionalInfo.setLayoutParams(params1);

            isAgreeBtnChecked = true;
            screenWhenConfirmed();
            // Resets each scroll area to a position taken from its heading's bounds. All five
            // branches repeat this step after changing the layout.
            scrollViewPersonalInfo.scrollTo(tosPersonalContentHeading.getBottom(), tosPersonalContentHeading.getTop());
            scrollViewadditionalInfo.scrollTo(tosAdditionalContentHeading.getBottom(), tosAdditionalContentHeading.getTop());
            scrollViewOptionalInfo.scrollTo(tosOptionalContentHeading.getBottom(), tosOptionalContentHeading.getTop());

        }
        else if (mCheckBox.isChecked() && mCheckBoxadditionalCondition.isChecked() &&
                (radioYes.isChecked() || radioNo.isChecked())&& radioGroup.getVisibility() == View.VISIBLE) {
            isAgreeBtnChecked = true;
            screenWhenConfirmed();
            scrollViewPersonalInfo.scrollTo(tosPersonalContentHeading.getBottom(), tosPersonalContentHeading.getTop());
            scrollViewadditionalInfo.scrollTo(tosAdditionalContentHeading.getBottom(), tosAdditionalContentHeading.getTop());
            scrollViewOptionalInfo.scrollTo(tosOptionalContentHeading.getBottom(), tosOptionalContentHeading.getTop());
        } else if (!mCheckBox.isChecked()) {
            mTOSScroll.setVisibility(View.VISIBLE);
            scrollViewPersonalInfo.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
            mTOSContent.setVisibility(View.VISIBLE);
            scrollViewadditionalInfo.setVisibility(View.GONE);
            tosAdditionInfoContent.setVisibility(View.GONE);
            mCheckBoxadditionalCondition.setVisibility(View.GONE);
            scrollViewOptionalInfo.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (16 * metrics.density), 0, (int) (16 * metrics.density), 0);
            params.height = (int) (200 * metrics.density);
            scrollViewPersonalInfo.setLayoutParams(params);

            screenWhenDisagree();
            scrollViewPersonalInfo.scrollTo(tosPersonalContentHeading.getBottom(), tosPersonalContentHeading.getTop());
            scrollViewadditionalInfo.scrollTo(tosAdditionalContentHeading.getBottom(), tosAdditionalContentHeading.getTop());
            scrollViewOptionalInfo.scrollTo(tosOptionalContentHeading.getBottom(), tosOptionalContentHeading.getTop());

        } else if (!mCheckBoxadditionalCondition.isChecked()) {
            mTOSScroll.setVisibility(View.GONE);
            scrollViewPersonalInfo.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
            mTOSContent.setVisibility(View.GONE);
            scrollViewadditionalInfo.setVisibility(View.VISIBLE);
            tosAdditionInfoContent.setVisibility(View.VISIBLE);
            mCheckBoxadditionalCondition.setVisibility(View.VISIBLE);
            scrollViewOptionalInfo.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (16 * metrics.density), 0, (int) (16 * metrics.density), 0);
            params.height = (int) (62 * metrics.density);
            scrollViewPersonalInfo.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins((int) (16 * metrics.density), 0, (int) (16 * metrics.density), 0);
            params1.height = (int) (360 * metrics.density);
            scrollViewadditionalInfo.setLayoutParams(params1);

            screenWhenDisagree();
            scrollViewPersonalInfo.scrollTo(tosPersonalContentHeading.getBottom(), tosPersonalContentHeading.getTop());
            scrollViewadditionalInfo.scrollTo(tosAdditionalContentHeading.getBottom(), tosAdditionalContentHeading.getTop());
            scrollViewOptionalInfo.scrollTo(tosOptionalContentHeading.getBottom(), tosOptionalContentHeading.getTop());

        } else if (!radioYes.isChecked() || !radioNo.isChecked()) {
            mTOSScroll.setVisibility(View.GONE);
            scrollViewPersonalInfo.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
            mTOSContent.setVisibility(View.GONE);
            scrollViewadditionalInfo.setVisibility(View.VISIBLE);
            tosAdditionInfoContent.setVisibility(View.GONE);
            mCheckBoxadditionalCondition.setVisibility(View.VISIBLE);
            scrollViewOptionalInfo.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (16 * metrics.density), 0, (int) (16 * metrics.density), 0);
            params.height = (int) (62 * metrics.density);
            scrollViewPersonalInfo.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins((int) (16 * metrics.density), 0, (int) (16 * metrics.density), 0);
            params1.height = (int) (62 * metrics.density);
            scrollViewadditionalInfo.setLayoutParams(params1);

            screenWhenDisagree();
            scrollViewPersonalInfo.scrollTo(tosPersonalContentHeading.getBottom(), tosPersonalContentHeading.getTop());
            scrollViewadditionalInfo.scrollTo(tosAdditionalContentHeading.getBottom(), tosAdditionalContentHeading.getTop());
            scrollViewOptionalInfo.scrollTo(tosOptionalContentHeading.getBottom(), tosOptionalContentHeading.getTop());
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            tosPrivacyLink.setEnabled(true);
            tosPrivacyLink.setClickable(true);
            dialogInterface.dismiss();
        }
        return false;
    }
}
