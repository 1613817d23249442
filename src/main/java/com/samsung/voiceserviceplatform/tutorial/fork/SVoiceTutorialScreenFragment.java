/*
 * Shows the tutorial start screen inside its host activity and offers two ways into
 * SVoiceMainActivity. onCreateView inflates root_layout, then onActivityCreated runs init, which
 * looks up views in that layout, so init depends on the view already existing. The start button
 * marks the tutorial done and asks to move straight into S Voice. The move_to_tutorial button
 * refuses while a call is active, otherwise clears both flags before launching. Both paths finish
 * the host activity once the main screen is started.
 */
package com.samsung.voiceserviceplatform.tutorial.fork;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;

public class SVoiceTutorialScreenFragment extends Fragment implements
        View.OnClickListener {

    private LinearLayout mButtonLayout = null;
    private RelativeLayout mWayForSVoiceTutorialLayout = null;
    private ActionBar mTitleBar = null;
    private RelativeLayout root_layout = null;
    private LinearLayout nextBtn = null;
    /**
     * Fetched on the first tap of move_to_tutorial and reused afterwards.
     */
    private TelephonyManager telephonyManager = null;
    TextView nextButtonText = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs before the superclass call, while root_layout is already set by onCreateView.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root_layout = (RelativeLayout) inflater.inflate(R.layout.tutorial_screen_k, container, false);

        return root_layout;
    }

    private void init() {

        mWayForSVoiceTutorialLayout = (RelativeLayout) findViewById(R.id.svoice_tutorial);
        // layoutToDisplayIfTOSAccepted later sets another drawable on this same view, so this
        // background is replaced within the same init call.
        mWayForSVoiceTutorialLayout.setBackground(getResources().getDrawable(R.drawable.voice_talk_bg_tile));
        mButtonLayout = (LinearLayout) root_layout.findViewById(R.id.button_layout);
        nextBtn = (LinearLayout) root_layout.findViewById(R.id.next_btn);
        nextButtonText = (TextView)root_layout.findViewById(R.id.next_btn_txt);
        // The shared next button is relabelled as a start button for this screen.
        nextButtonText.setText(R.string.start);
        nextBtn.setOnClickListener(this);
        layoutToDisplayIfTOSAccepted();
    }

    private void layoutToDisplayIfTOSAccepted() {
        // Wires the move_to_tutorial button before the layouts are made visible.
        svoiceTutorialScreen();
        if (mTitleBar != null) {
            mTitleBar.show();
        }
        if (mWayForSVoiceTutorialLayout != null) {
            mWayForSVoiceTutorialLayout.setVisibility(View.VISIBLE);
            mWayForSVoiceTutorialLayout.setBackground(getResources().getDrawable(R.drawable.tw_background_light));
        }
        if (mButtonLayout != null) {
            mButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches only this fragment's inflated view, so it returns views only after onCreateView has
     * run.
     */
    private View findViewById(int id) {
        View retView = root_layout.findViewById(id);
        return retView;
    }

    private void setForNointroductionScreenOnNxtLaunch() {
        // The widget is built with no attributes only to store the completed flag for the next
        // launch.
        SVoiceTutorialWidget tutorialwidget = new SVoiceTutorialWidget(getActivity().getApplicationContext(), null);
        tutorialwidget.setTutorialCompleted(true);
    }

    private void svoiceTutorialScreen() {
        Button moveToTutorial = (Button) findViewById(R.id.move_to_tutorial);
        moveToTutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(telephonyManager == null) {
                    telephonyManager = (TelephonyManager) VoiceServicePlatformApp.getAppContext().getSystemService(VoiceServicePlatformApp.getAppContext().TELEPHONY_SERVICE);
                }
                // Ringing or an active call both count as not idle, so the launch is blocked and a
                // toast explains why.
                if(telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE){
                    Toast.makeText(VoiceServicePlatformApp.getAppContext(),VoiceServicePlatformApp.getAppContext().getString(R.string.phone_in_use_tutorial),Toast.LENGTH_LONG).show();
                }
                else{
                    // Both flags are cleared here, unlike the start button, which sets
                    // moveToSvoice to true.
                    SVFSettings.getInstance().setMoveToSvoice(false, VoiceServicePlatformApp.getAppContext());
                    SVFSettings.getInstance().setTutorialAccepted(false, VoiceServicePlatformApp.getAppContext());
                    Intent i = new Intent(getActivity(), SVoiceMainActivity.class);
                    startActivity(i);
                    // Finishing the host keeps this flow from being left behind the main screen.
                    getActivity().finish();
                }
            }
        });
    }

    private void startSvoice(){
        Intent i = new Intent(getActivity(), SVoiceMainActivity.class);
        startActivity(i);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
            SVFSettings.getInstance().setMoveToSvoice(true, VoiceServicePlatformApp.getAppContext());
            setForNointroductionScreenOnNxtLaunch();
            startSvoice();
    }
}
