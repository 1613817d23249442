/*
 * Routes memo actions to a device-specific subclass and holds the date-range and search-term code
 * those subclasses use. dataActionExecutor picks a subclass by which memo app DeviceInfo reports
 * as installed and delegates to it; when none matches, it returns a list holding only the
 * requested action name. The Context is static, so the Context constructor must run on some
 * instance before any executor call. Instances built with the no-argument constructor read that
 * shared Context.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MemoNativeDataHandler implements NativeDataHandler  {

	protected static ContentResolver mContentResolver;
	protected static Context mContext;
	protected DeviceInfo mDeviceInfo;
	/**
	 * Filled by getTimeInMilliseconds: midnight of the start day, and an exclusive end one day
	 * past the last day.
	 */
	protected long mMillisBegin ;
	protected long mMillisEnd ;

	private MemoNativeDataHandler memohandler;
	public static boolean isSendNoOpMemoDetails = false;
	
	public MemoNativeDataHandler() {

	}

	public MemoNativeDataHandler(Context c) {
		mContext = c;
		mContentResolver = mContext.getContentResolver();
	}

	@Override
	public void saveData() {

	}

	@Override
	public Object retrieveData() {
		return null;
	}
	
	@Override
	public void updateData() {
		
	}

	@Override
	public void deleteData() {

	}

	@Override
	public void launchApp() {

	}

	@Override
	public Object dataActionExecutor(Object data) {

		Object object = null;

		mDeviceInfo = DeviceInfo.getInstance(mContext);
		
		// The checks run in this order, and the first installed variant wins. A helper chosen by
		// an earlier call stays in place if no check matches later.
		if(mDeviceInfo.isS4MemoInstalled()){
			memohandler = new MemoS4Util();
		}
		else if(mDeviceInfo.isNote3MemoInstalled() || mDeviceInfo.isNote4MemoInstalled()){
			memohandler = new MemoNote3Note4Util();
		}
		else if(mDeviceInfo.isS5MemoInstalled()){
			memohandler = new MemoS5Util();
		}
		if(memohandler==null){
			ArrayList<MemoData> memoData = new ArrayList<MemoData>();
			object = memoData;
			// data must be an ArrayList whose first item is a MemoData, or the casts throw; only
			// that item's action name is copied into the reply.
			MemoData memoDetails = new MemoData(((MemoData)(((ArrayList<?>) data).get(0))).getActionName());
			memoData.add(memoDetails);
		}
		else
		 object = memohandler.dataActionExecutor(data);

		return object;
	}

	@Override
	public Object retrieveDataForNotification(Intent intent) {
	return null;
	}
	
	protected void getTimeInMilliseconds(MemoData memo) 
    { 
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
		String startDate = memo.getSearchTerm(); 
		try 
		{ 
			// On a ParseException the stack trace is printed, and both bounds keep whatever values
			// they held before.
			Date mDate = format.parse(startDate); 
			Calendar cal = Calendar.getInstance();   
			cal.setTime(mDate); 
			cal.set(Calendar.HOUR_OF_DAY, 00); 
			cal.set(Calendar.MINUTE, 00); 
			cal.set(Calendar.SECOND, 00);
			mMillisBegin = cal.getTimeInMillis(); 

			if(memo.getSearchTerm1()!=null){ 
				String endDate = memo.getSearchTerm1(); 
				mDate = format.parse(endDate); 
				cal.setTime(mDate); 
				cal.set(Calendar.HOUR_OF_DAY, 00); 
				cal.set(Calendar.MINUTE, 00); 
				cal.set(Calendar.SECOND, 00); 
				// Adding 86,400,000 ms moves the end to the next midnight, so the whole end day
				// falls inside the range.
				mMillisEnd = cal.getTimeInMillis()+ (1000 *60 *60 *24); //one complete day
			} 
			else{ 
				// Without an end date the range covers only the start day.
				mMillisEnd =  mMillisBegin + (1000 * 60 * 60 * 24); 
			} 

		}
		catch (ParseException e) 
		{ 
			e.printStackTrace(); 
		} 
	}
	
	protected String getPartialSearchTermQuery(String query, String searchTerm) 
    {         
		String query_searchTerm="";
		// For the term "buy milk tomorrow", the longest word "tomorrow" is cut to "to", so the
		// result is the query followed by '%to%'.
		String tempSearchTerm = longestWord(searchTerm);
            if(tempSearchTerm.length()>2){
            	tempSearchTerm = tempSearchTerm.substring(0, 2);
            }
            // escape quotes so the term stays inside the SQL string literal
            tempSearchTerm = tempSearchTerm.replace("'", "''");
            query_searchTerm +=query+"'%" + tempSearchTerm + "%'";
		return query_searchTerm;
    }
	
	protected String longestWord(String str)
	{
		// Splits at the first space and recurses on the rest, so every word is compared; extra
		// spaces are trimmed away, and a string with no space is returned whole.
		int index = str.indexOf(' ');
		if( index!=-1 )
		{
			String firstWord = str.substring(0, index);
			firstWord = firstWord.trim();

			String secondWord = str.substring(index);
			secondWord = secondWord.trim();

			str = stringcompare(firstWord, longestWord(secondWord));
		}

		return str;
	}
	
	protected String stringcompare(String str1, String str2)
	{
		String ref = null;
		// Strict less-than makes equal lengths keep str1, so among ties longestWord returns the
		// earlier word.
		if(str1.length()<str2.length())
			ref = str2;
		else
			ref = str1;

		return ref;
	}
}
