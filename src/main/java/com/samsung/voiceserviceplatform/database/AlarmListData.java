/*
 * Holds one page of AlarmInfoData results with its current index and total count. The constructor
 * stores the caller's list itself, replacing the initial empty list, so a null argument leaves
 * entries null.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;

public class AlarmListData {

		private int currentIndex;
	    private int totalCount;
	    private ArrayList<AlarmInfoData> entries = new ArrayList<AlarmInfoData>();
	    
	    public AlarmListData(ArrayList<AlarmInfoData> alarmList, int currentIndex, int totalCount)
	    {
	        this.entries = alarmList;
	        this.currentIndex = currentIndex;
	        this.totalCount = totalCount;
	    }

	    public int getTotalCount() {
	        return totalCount;
	    }

	    public ArrayList<AlarmInfoData> getEntries() {
	        return entries;
	    }
	    
	    public int getCurrentIndex() {
	    	return currentIndex;
	    }
	
}
