/*
 * Parks a list of SVActions while a cover notice is shown and replays the list later.
 * createSCoverSVActionList stores the list, sends a type 3 conversation action carrying the
 * sview_cover_alwaysmicon string and sets system state 1. executeSCoverActionList then posts a
 * message that, 1000 ms later, hands the stored list to SessionRuntime and resets this object. The
 * singleton is created lazily and dropped on reset, so the next getInstance returns a fresh
 * instance with no list.
 */
package com.samsung.voiceserviceplatform.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.voiceserviceplatform.DomainInfo;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

import java.util.ArrayList;

public class SCoverSVAction {

   private ArrayList<SVAction> mSVActionList;
   private static SCoverSVAction mSCoverSVAction = null;
   private static final int EXECUTE_SCOVER_SVACTION_LIST = 1;

   private SCoverSVAction() {
   }

   public static SCoverSVAction getInstance() {
      if (mSCoverSVAction == null) {
         mSCoverSVAction = new SCoverSVAction();
      }
      return mSCoverSVAction;
   }

   /**
    * new Handler() binds to the Looper of the thread that constructs this instance, so
    * handleMessage runs on that thread and that thread must have a Looper.
    */
   Handler mSCoverHandler = new Handler() {
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case EXECUTE_SCOVER_SVACTION_LIST:
               SessionRuntime.getInstance().onSVActionListReceived(mSVActionList);
               resetSCoverSVAction();
            default:
               break;
         }
      }
   };

   public void createSCoverSVActionList(ArrayList<SVAction> svActionList) {
      mSVActionList = svActionList;

      SessionRuntime.getInstance().onSVActionReceived(
            new SVAction.SVActionBuilder().setType(3)
                  .setDomainInfo(new DomainInfo(3, 0, null))
                  .setBundleData(new ConversationData(VoiceServicePlatformApp.getAppContext().getResources()
                        .getString(R.string.sview_cover_alwaysmicon), 0))
                  .createSVAction());
      Log.d("SystemState", "Updated by SCoverSCAction : createSCoverSVActionList");
      StateManager.getInstance().updateSystemStates(1);
   }

   /**
    * Clears the stored list in place and drops the singleton reference; callers still holding this
    * instance keep working with the emptied list.
    */
   public void resetSCoverSVAction() {
      if (mSVActionList != null) {
         mSVActionList.clear();
      }
      mSCoverSVAction = null;
   }

   public void executeSCoverActionList() {

      // Nothing is scheduled for a null or empty list, so neither the delayed replay nor the reset
      // it triggers happens.
      if (mSVActionList != null && mSVActionList.size() > 0) {
         mSCoverHandler.sendEmptyMessageDelayed(EXECUTE_SCOVER_SVACTION_LIST, 1000);
      }
   }

   /**
    * Returns true at the first type 5 action whose app id is one of the five listed, and returns
    * false for a null or empty list. getDomainInfo().getAppId() is read for every action before
    * its type is checked.
    */
   public boolean checkToHandleCoverModeNLU(ArrayList<SVAction> list) {
      boolean lNonCoverModeCapable = false;
      if (list != null && list.size() > 0) {
         for (SVAction actions : list) {
            int domainId = actions.getDomainInfo().getAppId();
            if (actions.getType() == 5) {
               if (domainId == 239 ||
                     domainId == 223 ||
                     domainId == 232 ||
                     domainId == 235 ||
                     domainId == 241) {
                  lNonCoverModeCapable = true;
                  break;
               }
            }
         }
      }
      return lNonCoverModeCapable;
   }
}
