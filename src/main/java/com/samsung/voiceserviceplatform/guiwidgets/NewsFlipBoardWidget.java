/*
 * Shows one news item at a time from the shared NewsManager singleton, stepping next, previous or
 * current according to the spoken action name, and reads its title and description aloud.
 * initialize and onUpdateWidget record the action name. The first of them to get data starts a
 * fetch whose success posts GET_FLIP_BOARD_NEWS to mhHandler; later updates call setNewsData
 * directly. setNewsData fills the views and posts PLAY_TTS. The handler speaks only while
 * isWidgetRetired is false, so onRetireWidget silences any readout still queued.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.database.NewsManager;
import com.samsung.voiceserviceplatform.database.SamsungNewsDescData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.Calendar;
import java.util.Locale;

public class NewsFlipBoardWidget extends Widget<Object> {

	/**
	 * Null until the first initialize or update with data; onUpdateWidget uses this to choose
	 * between starting a fetch and rendering straight away.
	 */
	private NewsManager mNewsFlip = null;
	private final Context mContext;
	private LinearLayout newsMainLayout;
	private TextView newsTitle;
	private TextView newsUpdateTime;
	private TextView newsDescription;
	private ImageView newLogo;
	private TextView newsAuthor;
	private Button newsMoreButton;

	/**
	 * Last action name received; setNewsData matches it, ignoring case, to pick which item to
	 * show.
	 */
	private String actionName = null;
    private int appId;

    /**
     * Cleared on every initialize and update and set by onRetireWidget; ttsReadOut checks it so a
     * replaced widget stays quiet.
     */
    private boolean isWidgetRetired = false;
	
	
    /**
     * Message codes for mhHandler; the two values must stay distinct for the switch to tell them
     * apart.
     */
    private static final int GET_FLIP_BOARD_NEWS = 1;
    private static final int PLAY_TTS            = 2;
    
	public NewsFlipBoardWidget ( Context context , AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void onFinishInflate() {
		super.onFinishInflate();
		newsMainLayout = (LinearLayout) findViewById(R.id.normal_news_full_container);
		newsTitle = (TextView) findViewById(R.id.normal_news_headline);
		newsUpdateTime = (TextView) findViewById(R.id.normal_news_updateDate);
		newsDescription = (TextView) findViewById(R.id.normal_news_detail);
		newLogo = (ImageView) findViewById(R.id.normal_news_cp_logo);
		newsAuthor = (TextView) findViewById(R.id.news_cp_who);
		newsMoreButton = (Button) findViewById(R.id.news_more_button);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public boolean isWidgetReplaceable() {
		return true;
	}

	@Override
	public void initialize(Object object, WidgetDecorator decor, WidgetActionListener listener, int applicationId) {
        isWidgetRetired = false;
        appId = applicationId;
        setTag(applicationId);
        // Any other type throws ClassCastException. Null data skips the fetch and leaves mNewsFlip
        // null, so the next update does the first fetch.
        SamsungNewsDescData data = (SamsungNewsDescData)object;
        
        if(null!=data)
        {
            actionName = data.getActionName();
            mNewsFlip = NewsManager.getInstance();
            mNewsFlip.fetchNews();
            // Instead of touching views in the callback, onSuccess posts a message so setNewsData
            // runs on mhHandler's looper; onFailure does nothing, so the card keeps whatever it
            // showed before.
            mNewsFlip.fetchNewsData(new NewsManager.NewsFlipCallback()
            {
                @Override
                public void onSuccess()
                {
                    mhHandler.sendEmptyMessage(GET_FLIP_BOARD_NEWS);
                }

                @Override
                public void onFailure()
                {

                }
            });
        }
	}

	/**
	 * Builds the "updated" label. When the date matches today's, only the time is shown,
	 * e.g. "3:05 PM". Otherwise the date pattern is used, e.g. "Tue. 05 Mar", or "Mar. 05 Tue" for
	 * ko-KR.
	 */
	private String makeCorrectDateString(long upatedTime)
	{
		Calendar newsTime = Calendar.getInstance();
		newsTime.setTimeInMillis(upatedTime);
		
		Calendar now = Calendar.getInstance();

		String dateString = "EEE. dd LLL";

		// The locale string is compared ignoring case, so "KO-kr" also selects the Korean order.
		if(DeviceInfo.getInstance(mContext).getLocale().equalsIgnoreCase("ko-KR"))
		{
			dateString = "LLL. dd EEE";
		}

		// Same day means equal YEAR and DAY_OF_YEAR. For example, an item from 23:50 yesterday
		// viewed at 00:10 today fails this check and gets the date pattern.
		if(now.get(Calendar.YEAR) == newsTime.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == newsTime.get(Calendar.DAY_OF_YEAR))
		{
			return getResources().getString(R.string.drivine_mode_news_updated) + " " + DateFormat.format("h:mm aa", newsTime);
		}
		else
		{
			return getResources().getString(R.string.drivine_mode_news_updated)+" "+ DateFormat.format(dateString, newsTime);
		}
	}

	@Override
	public View onUpdateWidget(Object object) {
        isWidgetRetired = false;
        SamsungNewsDescData data = (SamsungNewsDescData)object;

        // Unlike initialize, this does not check for null, so data must be non-null here.
        actionName = data.getActionName();

        // If initialize got null data, no list has been loaded yet and this update fetches it;
        // otherwise the loaded list is stepped at once using the new action name.
        if(null==mNewsFlip) {
			mNewsFlip = NewsManager.getInstance();
			mNewsFlip.fetchNews();
			mNewsFlip.fetchNewsData(new NewsManager.NewsFlipCallback() {
				@Override
				public void onSuccess() {
					mhHandler.sendEmptyMessage(GET_FLIP_BOARD_NEWS);
				}

				@Override
				public void onFailure() {

				}
			});
        }else{
            setNewsData();
        }

		return null;
	}
	
	private void setNewsData()
	{
		SamsungNewsDescData data = null;
		// Next and Previous move the manager's position, and Get News and Read re-show the current
		// item. Stop only halts speech; it and any unmatched name leave data null, which hides the
		// card below.
		if(actionName.equalsIgnoreCase("Client News - Next")) {
			data = mNewsFlip.getNextNews();
		}else if(actionName.equalsIgnoreCase("Client News - Previous")){
			data = mNewsFlip.getPrevNews();
		}else if(actionName.equalsIgnoreCase("Client News - Get News") || actionName.equalsIgnoreCase("Client News - Read")){
			data = mNewsFlip.getCurrentNews();
		}else if(actionName.equalsIgnoreCase("Client News - Stop")){
			stopTTS();
		}

        if(null!=data) {
            newsTitle.setText(data.getTitle());
            newsUpdateTime.setText(makeCorrectDateString(data.getTimeCreated()));
            newsDescription.setText(data.getDescription());
            // A null author becomes empty text so the previous item's author is not left on
            // screen.
            if (data.getAuthor() != null) {
                newsAuthor.setText(data.getAuthor());
            } else {
                newsAuthor.setText("");
            }

            newLogo.setImageResource(R.drawable.news_flipboard_logo);

            // This is null when the item lacks a category, content type or id; the button is still
            // enabled, but its click then does nothing.
            final Intent newsMoreIntent = getNewsIntentForFlipBoard(data);

            // Re-enables the button that a click on the previous item disabled.
            newsMoreButton.setEnabled(true);
            newsMoreButton.setClickable(true);

            newsMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsMoreIntent != null) {
                        if (newsMoreIntent != null) {
                            mContext.startActivity(newsMoreIntent);
                        }

                        // These calls disable the tapped button until the next item is shown.
                        v.setEnabled(false);
                        v.setClickable(false);
                    }
                }
            });
            newsMainLayout.invalidate();
            newsMainLayout.setVisibility(View.VISIBLE);
            //play tts
            if (mhHandler != null) {
                Message msTitleMessage = new Message();
                // The spoken text joins title and description. For example, "Rain due" and
                // "Showers by noon" give "Rain due. Showers by noon".
                msTitleMessage.obj = data.getTitle() + ". " + data.getDescription();
                msTitleMessage.what = PLAY_TTS;
                mhHandler.sendMessage(msTitleMessage);
            }

        }else{
            newsMainLayout.setVisibility(View.GONE);
        }

    }

    protected Intent getNewsIntentForFlipBoard(SamsungNewsDescData mItem) {
        // All three fields are required because each one becomes a query parameter of the deep
        // link.
        if (mItem.getCategoryId() != null && mItem.getContentType() != null
                && mItem.getId() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Locale l = mContext.getResources().getConfiguration().locale;

            // The locale is appended in its toString form, e.g. "en_US". Category C, type T and id
            // 7 give "...?category=C&locale=en_US&contentType=T&itemId=7".
            String url = new String("flipboard://showLibraryItem?" //
                    + "category=" + mItem.getCategoryId() //
                    + "&locale=" + l //
                    + "&contentType=" + mItem.getContentType() //
                    + "&itemId=" + mItem.getId());

            intent.setData(Uri.parse(url));
            return intent;
        }
        return null;
    }
	
    private void ttsReadOut(String ttString) {

			// Three conditions must all hold: StateManager reports system state 1, the widget is
			// not retired, and isSVoiceGUIInForgound returns true. Otherwise the text is dropped,
			// not queued.
			if((StateManager.getInstance().getSystemState() == 1 && !isWidgetRetired) && (VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound())){
               	SessionRuntime.getInstance().getTTSPlayerInstance().speakOut(new ConversationData(ttString,0));
			}

    }

	/**
	 * Built with the no-argument Handler constructor during field initialization, so it is bound
	 * to the looper of the thread constructing the widget and handles both message kinds there in
	 * posting order.
	 */
	Handler mhHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

            case PLAY_TTS:
                // obj is always the String built in setNewsData.
                String ttsData = (String)msg.obj;
                ttsReadOut(ttsData);
                break;

			case GET_FLIP_BOARD_NEWS:
				setNewsData();
				break;

			default:
				break;
			}
		}
	};

    private void stopTTS(){
       // Stops speech through the session runtime itself, not through the player instance that
       // ttsReadOut speaks with.
       SessionRuntime.getInstance().stopTTS();
    }

    @Override
    public void onRetireWidget(Object data)
    {
        // Only sets the flag; the loaded news and views remain, and the next initialize or update
        // clears it again.
        isWidgetRetired = true;
    }

    @Override
    public int getApplicationId() {
        return appId;
    }

    @Override
    public int getWidgetId() {

        return 3;
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

    }

}
