/*
 * Loads today's calendar instances and contact data off the main thread, then on the main thread
 * shows either a personal briefing widget or the what-can-I-say widget. doInBackground fills the
 * eventList and birthdayList fields, and onPostExecute reads them afterwards. AsyncTask runs the
 * two in that order, so the fields are shared without extra locking. find decides whether any
 * loaded entry justifies a briefing.
 */
package com.samsung.voiceserviceplatform.ui;

import android.database.Cursor;
import android.os.AsyncTask;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.guiwidgets.ScheduleEventData;
import com.samsung.voiceserviceplatform.guiwidgets.ScheduleEventDataHandler;

import java.util.ArrayList;

public class PBQueryTask extends AsyncTask<Void, Void, Void> {
   private static final String TAG = "PBQueryTask";
   public ScheduleEventDataHandler se = new ScheduleEventDataHandler(VoiceServicePlatformApp.getAppContext());
   public ScheduleEventData pbObject = new ScheduleEventData();
   public ArrayList<ScheduleEventData> eventList;
   public ArrayList<ContactDescData> birthdayList;
   Cursor cursor;

   protected Void doInBackground(final Void... params) {

      try {
         SVoiceLog.info(TAG,"Entered PBTask Thread Start ");
         cursor = se.getTodayInstances();

         // A null cursor leaves both lists null, which sends onPostExecute to the what-can-I-say
         // branch.
         if (cursor != null) {
            eventList = se.getEventInfo(cursor);
            birthdayList = se.getContacts();
         }
      } finally {
         // Runs even if reading events or contacts throws, so the cursor is not left open.
         if (cursor != null)
            cursor.close();
      }
      return null;

   }

   protected void onPostExecute(Void result) {

      super.onPostExecute(result);
      SVoiceLog.info(TAG,"Entered in Post Execute ");
      // find is reached only with a non-empty eventList, but birthdayList may still be null here.
      if (eventList != null && eventList.size() > 0 && find(eventList,birthdayList))
      {
         this.pbObject.setBirthdayData(birthdayList);

         this.pbObject.setScheduleData(eventList);

         GUIController.getGuiControllerInstance().addPersonalBriefingWidget(this.pbObject);

      } else {
            GUIController.getGuiControllerInstance().addWhatCanISayWidget();
         }
   }

   /**
    * Returns true if a type 0 event is all-day or starts later than now, or if any type 3 event
    * exists while contacts is non-null. Example: one timed type 0 event from an hour ago plus one
    * type 3 event with null contacts gives false.
    */
   boolean find(ArrayList<ScheduleEventData> events,ArrayList<ContactDescData> contacts)
   {
      int allday=0,scc=0,countForBirthdayListInPB=0;
      long curr =System.currentTimeMillis();


     for(int i=0;i<events.size();i++)
     {
        ScheduleEventData data=events.get(i);

        if(data.getType()==0 )
        {
           if(data.getAllday()){
              allday++;
           }
           else if(data.getMill() > curr)
           {
              scc++;
           }
        }
        else if(data.getType()==3 && contacts !=null) {
              countForBirthdayListInPB++;
        }
     }
      return scc>0 || allday>0 || countForBirthdayListInPB>0;
   }
}
