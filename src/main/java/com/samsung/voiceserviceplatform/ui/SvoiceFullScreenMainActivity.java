/*
 * Forwards its launch to SVoiceMainActivity. onCreate builds the intent and copies the triggering
 * intent's action into the "trigger_intent_action" extra. Each onResume starts that intent, so
 * every return to this activity launches the main one again. The other lifecycle callbacks only
 * log.
 */
package com.samsung.voiceserviceplatform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.samsung.voicecontroller.SVoiceLog;

public class SvoiceFullScreenMainActivity extends Activity {

   /**
    * Entries are logged under the SVoiceMainActivity tag, not under this class's name.
    */
   private final String TAG = "SVoiceMainActivity";
   Intent intent;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SVoiceLog.info(TAG, "SvoiceFullScreenMainActivity : onCreate()");
      intent = new Intent(this, SVoiceMainActivity.class);
      intent.putExtra("trigger_intent_action", getIntent().getAction());
   }

   protected void onStart() {
      super.onStart();
      SVoiceLog.info(TAG, "SvoiceFullScreenMainActivity : onStart()");
   }

   protected void onResume() {
      super.onResume();
      SVoiceLog.info(TAG, "SvoiceFullScreenMainActivity : onResume()");
      startActivity(intent);
   }

   protected void onRestart() {
      super.onRestart();
      SVoiceLog.info(TAG, "SvoiceFullScreenMainActivity : onRestart()");
   }

   protected void onPause() {
      super.onPause();
      SVoiceLog.info(TAG, "SvoiceFullScreenMainActivity : onPause()");
   }

   protected void onStop() {
      super.onStop();
      SVoiceLog.info(TAG, "SvoiceFullScreenMainActivity : onStop()");
   }

   protected void onDestroy() {
      super.onDestroy();
      SVoiceLog.info(TAG, "SvoiceFullScreenMainActivity : onDestroy()");
   }

   /**
    * Returns true without filling the event from the view tree, and sets the window to ignore
    * touches for the rest of its life here.
    */
   @Override
   public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      return true;
   }

}
