/*
 * Holds the single, process-wide timer state and the routines that change it. The state covers
 * remaining and input milliseconds, their hour/minute/second split, the run flag, a state code and
 * the CountDownTimer. convertAndSetTime parses a time string into remainMillis, initTime splits
 * remainMillis into the three fields, and setState switches between STARTED, STOPPED and RESET,
 * cancelling the countdown on the latter two.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.os.CountDownTimer;

import com.samsung.voicecontroller.SVoiceLog;

public class TimerManager {
    public static final int STARTED = 1;
    public static final int STOPPED = 2;
    public static final int RESET = 3;
    public static boolean isStarted = false;
    public static CountDownTimer timer = null;
    public static long remainMillis = 0;
    public static long inputMillis = 0;
    public static int hour = 0;
    public static int minute = 0;
    public static int second = 0;
    public static int state;
    public static final int TIMER_NOTI_ID = 84637;

    /**
     * Rounds remainMillis up to the next whole second when its sub-second part exceeds 100 ms,
     * writing the rounded value back, then splits it. Example: 65,432 becomes 66,000, giving 0 h 1
     * m 6 s, while 65,050 is kept and truncates to 0 h 1 m 5 s.
     */
    public static void initTime(){
        int mili_second = (int)(remainMillis%1000L);
        if(mili_second > 100){
            remainMillis = remainMillis + (1000 - mili_second);
        }
        hour = (int)(remainMillis/(3600*1000L));
        minute = (int)(remainMillis%(3600*1000L)/(60*1000L));
        second = (int)(remainMillis%(60*1000L)/1000L);
    }

    /**
     * RESET cancels the countdown and restores remainMillis from inputMillis but leaves isStarted
     * unchanged; unknown codes do nothing.
     */
    public static void setState(int nextState){
        switch(nextState){
        case STARTED:
            isStarted=true;
            state = STARTED;
            break;
        case STOPPED:
            if(timer!=null)timer.cancel();
            isStarted=false;
            state = STOPPED;
            break;
        case RESET:
            if(timer!=null)timer.cancel();
            remainMillis = inputMillis;
            state = RESET;
            break;
        default:
            break;
        }
    }

    /**
     * More than three comma fields are read from fields 2 to 5 as numbers ending in d, h, m and s,
     * with days folded into hours; otherwise the string is read as H:M:S. Example: "1d, 2h, 3m,
     * 4s" there gives 26 h, so 93,784,000 ms, and "01:02:03" gives 3,723,000. A
     * NumberFormatException is logged, and fields not yet parsed stay 0.
     */
    public static long convertAndSetTime(String time) {
        int hourField = 0;
        int minuteField = 0;
        int secondField = 0;
        String []templ = time.split(",");
        try {
            if(templ.length > 3) {
                String strtemp = templ[2].trim();
                int day = Integer.parseInt(strtemp.substring(0, strtemp.indexOf('d')));
                strtemp = templ[3].trim();
                hourField = Integer.parseInt(strtemp.substring(0, strtemp.indexOf('h')));
                if(day>0){
                    hourField += day*24;
                }
                strtemp = templ[4].trim();
                minuteField = Integer.parseInt(strtemp.substring(0, strtemp.indexOf('m')));
                strtemp = templ[5].trim();
                secondField = Integer.parseInt(strtemp.substring(0, strtemp.indexOf('s')));
            } else {
                templ = time.split(":");
                hourField = Integer.parseInt(templ[0].trim());
                minuteField = Integer.parseInt(templ[1].trim());
                secondField = Integer.parseInt(templ[2].trim());
            }
        } catch(NumberFormatException e){
            SVoiceLog.debug("Timer", "There is some error occured in time string parsing");
            e.printStackTrace();
        }
        remainMillis = (hourField * 3600L * 1000L) + (minuteField * 60L * 1000L) + (secondField * 1000L) ;
        return remainMillis;
    }
}
