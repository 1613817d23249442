/*
 * Maps an application id, and for most ids a widget id or a string read from the data object, to a
 * layout resource. It inflates that layout into a Widget view and initializes the view with the
 * data. Several branches cast data to a specific data class before reading an action or type
 * string, so callers must pass the class that branch expects. Each result is stored in mWidget
 * before being returned, so the factory keeps a reference to the last widget it built until
 * onDestroy clears it.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.view.View;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.AlarmInfoData;
import com.samsung.voiceserviceplatform.database.AlarmListData;
import com.samsung.voiceserviceplatform.database.AppInfoData;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.LocalSearchData;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.SettingsData;
import com.samsung.voiceserviceplatform.database.SystemData;
import com.samsung.voiceserviceplatform.database.WeatherData;

import java.util.ArrayList;

/**
 * this class creates the widget for an application id and widget id
 */
public class WidgetFactory
{
	/**
	 * the last created widget
	 */
	private Widget<Object> mWidget = null;
	/**
	 * 
	 * @param appID - id to identify the application
	 * @param widgetId -id to identify the widget
	 * @param data
	 * @param mContext
	 * @return
	 */
	public Widget<Object> createWidget(int appID, int widgetId,Object data, Context mContext)
	{
		// Selection happens in two stages: the app id picks a case, then inside it the widget id
		// or a string from data picks the layout. Every layout inflated here is cast to
		// Widget<Object>, so its root view must extend Widget or the cast throws
		// ClassCastException.
		switch (appID)
		{
		// App ids 201 and 236 share one table of widget ids. Any id not listed, such as 4, 7 or 8,
		// gets the generic layout, so this case always inflates a widget before initialize runs.
		case 201:
		case 236:
			if(widgetId == 1)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_message, null);
			}
			else if(widgetId == 2)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_contact_choice, null);
			}
			else if(widgetId == 3)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_phone_type_select, null);
			}
			else if(widgetId == 5)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_multiple_messagereadout, null);
			}
			else if(widgetId == 6)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.contact_with_type_list, null);
			}
			else if(widgetId == 9)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_show_incoming_message, null);
			}
			else if(widgetId == 12)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_contact_detail, null);
			}
			else if(widgetId == 10)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_group_detail, null);
			}
			else if(widgetId == 11)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_group_choice, null);
			}
			else if(widgetId == 13)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_send_sms, null);
			}
			else
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.hfdgeneric_widget, null);
			}
			
			// initialize receives the data object unchanged, so each widget class does its own
			// cast. The decorator and action listener from this factory are always null.
			mWidget.initialize(data,null,null,appID);
			break;

		// data must be a ContactData, and when its entry list has entries getAction must be
		// non-null, because equalsIgnoreCase is called on it. Example: two entries with action
		// "call" fail the first test and reach the size > 1 branch.
		case 204:
			// A missing or empty entry list or a "delete" action picks the
			// choice layout. One entry shows the detail layout and more than one the choice list.
			// When the list is missing or empty, getAction is never read.
			if(((ContactData)data).getEntries() == null || ((ContactData)data).getEntries().size() == 0 ||((ContactData)data).getAction().equalsIgnoreCase("delete"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_contact_choice, null);
			}
			else if(((ContactData)data).getEntries() !=null && ((ContactData)data).getEntries().size() == 1)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_contact_detail, null);
			}
			else if(((ContactData)data).getEntries() !=null && ((ContactData)data).getEntries().size() > 1)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_contact_choice, null);
			}
			
			mWidget.initialize(data,null,null,appID);
			break;

		case 205:
			mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_timer, null);
			mWidget.initialize(data,null,null,appID);
			break;

		// For widget id 3 the data is an AlarmListData whose entries are read; for every other
		// widget id the data must itself be an ArrayList<AlarmInfoData>.
		case 206:
			ArrayList<AlarmInfoData> alarmList = null;
			if(widgetId != 3)
			{
				alarmList = (ArrayList<AlarmInfoData>)data;
			}
			else
			{
				AlarmListData alarm =  (AlarmListData) data;
				alarmList =alarm.getEntries() ;
			}
			// Only the first alarm's action name decides the layout, so the list must hold at
			// least one entry; an empty list makes get(0) throw IndexOutOfBoundsException.
			AlarmInfoData alarmobject=alarmList.get(0);
			// Three list or delete-confirmation actions, compared ignoring case, choose the alarm
			// choice layout; any other action name gets the single-alarm layout.
			if(alarmobject.getActionName().equalsIgnoreCase("List Alarms")||alarmobject.getActionName().equalsIgnoreCase("List Alarms By Day")||alarmobject.getActionName().equalsIgnoreCase("Confirm Delete Alarms"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_alarm_choice, null);
				mWidget.initialize(data,null,null,appID);
			}
			else
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_alarm, null);
				mWidget.initialize(data,null,null,appID);
			}
			
			
			break;

		case 207:
			if(widgetId == 3)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_memo_choice, null);
			}
			else if(widgetId == 1)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_memo, null);
			}
			else if(widgetId == 2)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_memo_voice, null);
			}
			
			mWidget.initialize(data,null,null,appID);
			break;

		// data must be a SettingsData. Six list or search actions go to the Wi-Fi/Bluetooth list
		// layout. Of the remaining actions, three storage or memory actions get the storage layout
		// and all others the generic setting layout. Example: "display memory space" fails the
		// first test, matches the storage test ignoring case, and inflates
		// widget_storage_information.
		case 209:
			if(!(((SettingsData)data).getActionName().equalsIgnoreCase("List Access Points") || ((SettingsData)data).getActionName().equalsIgnoreCase("List Bluetooth Devices")||((SettingsData)data).getActionName().equalsIgnoreCase("Confirm Bluetooth Device")||((SettingsData)data).getActionName().equalsIgnoreCase("Wi-Fi Network Search Request")||((SettingsData)data).getActionName().equalsIgnoreCase("Bluetooth Device Request") || ((SettingsData)data).getActionName().equalsIgnoreCase("No Devices Found")))
			{
				if(((SettingsData)data).getActionName().equalsIgnoreCase("Storage Information Request") || ((SettingsData)data).getActionName().equalsIgnoreCase("Display Storage Space") || ((SettingsData)data).getActionName().equalsIgnoreCase("Display Memory Space")){
					mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_storage_information,null);
					mWidget.initialize(data, null, null, appID);
				} else{
					mWidget  = (Widget<Object>) View.inflate(mContext, R.layout.widget_setting, null);
					mWidget.initialize(data,null,null,appID);
				}
			}
			else
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_wifi_bt_list, null);
				mWidget.initialize(data,null,null,appID);
			}			
			
			break;

		case 211:
			if(widgetId == 1)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_calendar_event, null);
			}
			else if(widgetId == 2)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_task, null);
			}
			else if(widgetId == 3)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_calendar_item_choice, null);
			}
			else if(widgetId == 4)
			{
				mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_calendar_participant_item_choice, null);
			}
			mWidget.initialize(data,null,null,appID);			
			break;
		// Widget ids 1 and 2 share the clock layout, and ids 3 and 4 share the holiday layout;
		// initialize is called inside each branch, so only these four ids build a new widget here.
		case 212:
			if(widgetId ==1 || widgetId ==2)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_clock, null);
				mWidget.initialize(data,null,null,appID);
			}
			else if(widgetId ==3 || widgetId ==4)
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_holiday, null);
				mWidget.initialize(data,null,null,appID);
			}			
			break;
		case 213:
			mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_message_list, null);
			mWidget.initialize(data,null,null,appID);
			break;
		case 214:
			mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_button, null);
			mWidget.initialize(data,null,null,appID);
			break;
		// data must be a WeatherData. "Forecast" and "Conditions with Forecast" use the
		// today-plus-weekly layout, while "Conditions" and "Forecast for Day" use the single-city
		// layout; matching ignores case.
		case 215:
			WeatherData weatherData=(WeatherData)data;
			if(weatherData.getAction().equalsIgnoreCase("Forecast") || weatherData.getAction().equalsIgnoreCase("Conditions with Forecast"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_weather_todays_plus_weekly, null);
				mWidget.initialize(data,null,null,appID);
			}
			else if(weatherData.getAction().equalsIgnoreCase("Conditions") || weatherData.getAction().equalsIgnoreCase("Forecast for Day"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_weather_single_citi, null);
				mWidget.initialize(data,null,null,appID);
			}
			
			break;
			
		case 224:
			mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_personal_briefing, null);
			mWidget.initialize(data,null,null,widgetId); // passes the widget id instead of the application id
			break;

		// data must be an AppInfoData. Only the "n-Best" action, in any letter case, picks the
		// similar-app list; every other action picks the launch layout.
		case 223:			
			if(((AppInfoData)data).getAction().equalsIgnoreCase("n-Best")) {
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_launch_app_similar_app_list, null);
				mWidget.initialize(data,null,null,appID);
			} else{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_launch_app, null);
				mWidget.initialize(data,null,null,appID);

			}
			break;
			
		case 235:
			mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_websearchwidget, null);
			mWidget.initialize(data,null,null,appID);
			break;
			
		// Null data is checked first, so it gets widget_music whatever the widget id. With data,
		// widget id 1 also gets widget_music, 3 the detail layout and any other id the default
		// layout. Example: data present and widget id 2 falls through to widget_music_default.
		case 250:
			if(data==null){
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_music, null);
				mWidget.initialize(data,null,null,appID);
			}
			else if(data!=null && widgetId == 1){
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_music, null);
				mWidget.initialize(data,null,null,appID);
			} else if(widgetId == 3){
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_music_detail, null);
				mWidget.initialize(data,null,null,appID);
			}else {
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_music_default, null);
				mWidget.initialize(data,null,null,appID);
			}
			break;
			
		case 241:
			// The data type string is compared ignoring case. The three URL or conditions types
			// share one web-search layout, the "single" types get one-item layouts, and the plain
			// movie and local types get choice layouts.
			NaverData nData = (NaverData)data;
			if(nData.getDatatype().equalsIgnoreCase("naver-url") || nData.getDatatype().equalsIgnoreCase("naver-region-url") || nData.getDatatype().equalsIgnoreCase("Conditions"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_naver_web_search, null);
			}
			else if(nData.getDatatype().equalsIgnoreCase("naver-movies-single"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_naver_movie, null);
			}
			else if(nData.getDatatype().equalsIgnoreCase("naver-movies"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_naver_movie_choice, null);
			}
			else if(nData.getDatatype().equalsIgnoreCase("naver-local-single"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_naver_local, null);
			}
			else if(nData.getDatatype().equalsIgnoreCase("naver-local"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_naver_local_choice, null);
			}
			else if(nData.getDatatype().equalsIgnoreCase("naver-region"))
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_naver_region, null);
			}
			mWidget.initialize(data,null,null,appID);
			break;
			
		case 232:
			// Only the "List POI Items" action shows the choice list; every other action of the
			// LocalSearchData shows the detail item layout.
			if(((LocalSearchData)data).getActionName().equalsIgnoreCase("List POI Items")) // for item list
			{
				mWidget = (Widget<Object>)View.inflate(mContext, R.layout.widget_local_search_choice, null);
				mWidget.initialize(data,null,null,appID);
			}
			else // for normal widget
			{
				mWidget = (Widget<Object>)View.inflate(mContext, R.layout.item_local_search_detail, null);
				mWidget.initialize(data,null,null,appID);
			}
			
			break;
			
		case 231:
			System.out.println("Testing RK: Widget Factory : ");
			mWidget = (Widget<Object>)View.inflate(mContext,R.layout.widget_webpage_widget,null);
			mWidget.initialize(data,null,null,appID);
			break;
			
		case 230:
			System.out.println("Testing RK: Widget Factory : ");
			mWidget = (Widget<Object>)View.inflate(mContext,R.layout.widget_video_player,null);
			mWidget.initialize(data,null,null,appID);
			break;
			
		case 225:
			mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_open_app_menu, null);
			mWidget.initialize(data,null,null,appID);
			break;
		
		case 228:
			mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_button_driving_mode, null);
			mWidget.initialize(data, null, null, appID);			
			break;
			
		case 234:
			mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_what_can_i_say, null);
			mWidget.initialize(data,null,null,widgetId); // passes the widget id instead of the application id
			break;
			
		case 239 : 
			if(widgetId == 2)
			{	
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.wolframwebview, null);
				mWidget.initialize(data, null, null, appID);
			} 

			else 
			{
				mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_wolfram_alpha_webview, null);
				mWidget.initialize(data, null, null, appID);
			}
			break;
			
		case 238:
			{
				// Widget ids 1, 2, 3 and 4 each have their own layout, and the shared initialize
				// call below runs once any of them is chosen.
				if(widgetId == 1)
				{
					mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_news_main, null);
				}
				else if(widgetId == 3)
				{	
					mWidget = (Widget<Object>) View.inflate(mContext, R.layout.news_flipboard_widget, null);
				} 

				else if(widgetId == 2)
				{
					mWidget = (Widget<Object>) View.inflate(mContext, R.layout.news_detail, null);
				}		
				else if(widgetId == 4)
				{
					mWidget = (Widget<Object>) View.inflate(mContext, R.layout.news_web_news_widget, null);
				}		
				mWidget.initialize(data,null,null,appID);
			}		
			break;
				
				case 240:
					
					// The literal is the receiver of each equalsIgnoreCase, so a null action name
					// does not throw and falls through to widget_system. "help" in any letter case
					// shows the help choice list, and the error-limit action reuses the plain
					// button layout.
					SystemData sysData = (SystemData)data;
					String action = sysData.getActionName();

					if("Escalating Error Limit Reached".equalsIgnoreCase(action) )
					{
						mWidget = (Widget<Object>) View.inflate(mContext,R.layout.widget_button, null);
						mWidget.initialize(data,null,null,appID);
					}
					else if("help".equalsIgnoreCase(action))
					{
						mWidget = (Widget<Object>) View.inflate(mContext,R.layout.example_help_choice, null);
						mWidget.initialize(data,null,null,appID);		
					}
					else
					{
						mWidget = (Widget<Object>) View.inflate(mContext, R.layout.widget_system, null);
						mWidget.initialize(data,null,null,appID);
					}
					
				break;
				
		default:
			// An unknown app id clears the stored widget and returns null, so callers must handle
			// a null result.
			mWidget =null;
			break;
		}

		return mWidget;
	}

	/**
	 * this function just free the object and assign it to NULL
	 */
	public void onDestroy()
	{
		// Only the reference held by the factory is dropped; the widget is not detached from any
		// parent or retired by this call.
		mWidget = null;
	}
}
