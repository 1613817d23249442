/*
 * Shows one memo's title and content in a card and opens that memo, choosing how by which memo app
 * DeviceInfo reports as installed. Both initialize and onUpdateWidget pass the list to
 * setMemoData, which reads only the first entry. The card is hidden for null fields, for the Get
 * Content, Get Title and Locked Memo actions, and for unsupported edit actions on an existing
 * memo. Most other paths forward the whole list to DataManager with code 207. Tapping the card
 * retires the widget and opens the memo by id.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.MemoData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.UnsupportedFeaturesPopUp;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

public class MemoWidget extends Widget<ArrayList<MemoData>> implements View.OnClickListener {
	private TextView mMemoTitle;
	private TextView mMemoContent;
	private LinearLayout mMemoLayout;
	private int mAppId;
	private static final String AUTHORITY_KMEMO = "com.samsung.android.memo";
    /**
     * The memo id is appended to this URI, and it is used only when isS5MemoInstalled is true.
     */
    private static final Uri CONTENT_URI_KMEMO = Uri.parse("content://" + AUTHORITY_KMEMO + "/" + "memo");
	private static final String TABLE_KMEMO = "memo";
	private Context mCtx;
	/**
	 * Titles that match these patterns are shown blank. String.matches tests the whole title, so
	 * Memo_NewMemo_123456_123456 matches, but the same text with any suffix does not.
	 */
	private static final String mMemoDefaultTitlePatternNote3Device = "(Memo_NewMemo)_([0-9]{6})_([0-9]{6})";
    private static final  String mMemoDefaultTitlePatternNote3Device1 = "(Memo)__([0-9]{6})_([0-9]{6})";
    private static final String mMemoDefaultTitlePatternS4Device = "(NewMemo)_([0-9]{8})_([0-9]{6})";
	/**
	 * Matches only the exact title NewMemo, and is checked only when isS5MemoInstalled is true.
	 */
	private final static String mMemoDefaultTitlePatternS5Device = "(NewMemo)";

	public MemoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
	}
	
	@Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mMemoTitle = (TextView) findViewById(R.id.memo_title);
        mMemoContent = (TextView)findViewById(R.id.memo_body);
        mMemoLayout = (LinearLayout) findViewById(R.id.memo_layout);
    }
	
	@Override
    public void initialize(ArrayList<MemoData> memoObject, WidgetDecorator decor, WidgetActionListener mWidgetActionListener, int applicationID) {
        mAppId = applicationID;
        if (memoObject != null ){
            setMemoData(memoObject);
        }
    }
	
	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
	}
	
	@Override
	public View onUpdateWidget(Object memoObject) {
	    super.cancelRetire();
	    if(memoObject != null) {
            ArrayList<MemoData> memoList = (ArrayList<MemoData>) memoObject;
            setMemoData(memoList);
	    }
	    return null;
	}
	
	private void setMemoData(ArrayList<MemoData> memoList) {
	    DeviceInfo mDeviceInfo = DeviceInfo.getInstance(mCtx);
        boolean mHeadingLayout = false;
        // Without any of these memo apps, the card is hidden and a not-supported pop-up is shown
        // instead.
        if(mDeviceInfo.isS4MemoInstalled() || mDeviceInfo.isS5MemoInstalled() ||mDeviceInfo.isNote3MemoInstalled() ||
                mDeviceInfo.isNote4MemoInstalled()) {
            // Only the first entry drives the display, although the whole list is forwarded to
            // DataManager. An empty list throws here.
            MemoData memoDesc = memoList.get(0);
            // A null title or content hides the card. A Delete Memos action is still forwarded
            // with code 207, while other actions are dropped.
            if (memoDesc.getTitle() == null || memoDesc.getContent() == null) {
                mMemoLayout.setVisibility(View.GONE);
                if (memoDesc.getActionName().equalsIgnoreCase("Delete Memos")) {
                    DataManager.getInstance().dataActionExecutor(207, memoList, null);
                }
            } else {
                // Cleared first, so a listener set by an earlier update for another memo does not
                // stay attached when this memo has id 0.
                mMemoLayout.setOnClickListener(null);
                if (memoDesc.getId() != 0) {
                    // Copied into a final local so the click listener keeps this update's id.
                    final int memoId = memoDesc.getId();
                    mMemoLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retire();
                            // With isS5MemoInstalled the memo is opened by viewing the content URI
                            // with the id appended, so id 12 gives .../memo/12. Otherwise an
                            // OPEN_ID intent carries the id as a long extra.
                            if(DeviceInfo.getInstance(mCtx).isS5MemoInstalled()) {
                                Intent memoIntent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = ContentUris.withAppendedId(MemoWidget.CONTENT_URI_KMEMO, memoId);
                                memoIntent.setData(uri);
                                mCtx.startActivity(memoIntent);

                            } else {
                                Intent memoIntent = new Intent("com.sec.android.memo.OPEN_ID");
                                memoIntent.putExtra("id", (long) memoId);
                                // The isNote3MemoInstalled and isNote4MemoInstalled apps get the
                                // intent as a broadcast and isS4MemoInstalled as an activity
                                // start; with none of them, nothing is sent.
                                if (DeviceInfo.getInstance(mCtx).isNote3MemoInstalled() || DeviceInfo.getInstance(mCtx).isNote4MemoInstalled()) {
                                    mCtx.sendBroadcast(memoIntent);
                                } else if(DeviceInfo.getInstance(mCtx).isS4MemoInstalled()) {
                                    mCtx.startActivity(memoIntent);
                                }
                            }
                        }
                    });
                    // Editing an existing memo through these actions is not supported
                    if (memoDesc.getActionName().equalsIgnoreCase("Save Memo") ||  memoDesc.getActionName().equalsIgnoreCase("Get Content") ||
                            memoDesc.getActionName().equalsIgnoreCase("Get Title") || memoDesc.getActionName().equalsIgnoreCase("Confirm Get Content") ||
                            memoDesc.getActionName().equalsIgnoreCase("Get Additional Content") || memoDesc.getActionName().equalsIgnoreCase("Confirm Voice Memo Record")) {
                        // Returning here skips the DataManager forward at the end, so these
                        // actions on an existing memo are not passed on.
                        mMemoLayout.setVisibility(View.GONE);
                        UnsupportedFeaturesPopUp memoUnsupported = new UnsupportedFeaturesPopUp();
                        memoUnsupported.showPopUp("updateMemo");
                        return;
                    }
                }
                // These two actions reach this check only with id 0, because for other ids they
                // returned above. The card stays hidden, but the text is still filled in and
                // forwarded.
                if ((memoDesc.getActionName().equalsIgnoreCase("Get Content") || memoDesc.getActionName().equalsIgnoreCase("Get Title"))) {
                    mMemoLayout.setVisibility(View.GONE);
                } else {
                    if (memoDesc.getActionName().equalsIgnoreCase("Locked Memo")) {
                        mMemoLayout.setVisibility(View.GONE);
                    } else {
                        mMemoLayout.setVisibility(View.VISIBLE);
                    }
                }

                String title = memoDesc.getTitle();
                // Strips the file extension, so Trip.snb becomes Trip. An empty title is replaced
                // by the no_title string, which is not empty, so it sets mHeadingLayout below
                // unless it matches a default pattern.
                if (title.endsWith(".snb") ||  title.endsWith(".spd")) {
                    title = title.substring(0, title.lastIndexOf("."));

                } else if (title.isEmpty()) {
                    title = getResources().getString(R.string.no_title);
                }

                mMemoTitle.setVisibility(View.VISIBLE);
                if (memoDesc.isVoiceContent()) {
                    // mHeadingLayout records whether the title row has something to show: a
                    // voice-content icon or a title that is not a default one.
                    mHeadingLayout = true;
                    DisplayMetrics mMetrics = mCtx.getResources().getDisplayMetrics();
                    Drawable mDrawable = getResources().getDrawable(R.drawable.ic_memo_inactive);
                    int ICON_HEIGHT = 25;
                    int ICON_WIDTH = 17;
                    int ICON_ALIGN = 5;
                    // The cast truncates the scaled size to whole pixels. Density 1.5 gives 1.5 × 17
                    // = 25 px, and density 3.0 gives 51 px.
                    int iconWidth = (int) (mMetrics.density * ICON_WIDTH);
                    int iconHeight = (int) (mMetrics.density * ICON_HEIGHT);
                    // The offset shifts the icon upward. At density 2.0 this gives width 34,
                    // height 50, offset 10 and bounds (0, −10, 34, 40).
                    int iconAlignDensity = (int) (mMetrics.density * ICON_ALIGN);
                    mDrawable.setBounds(0, -iconAlignDensity, iconWidth, iconHeight - iconAlignDensity);
                    mMemoTitle.setCompoundDrawables(null, null, mDrawable, null);
                } else {
                    mMemoTitle.setCompoundDrawables(null, null, null, null);
                }
                // Default titles are blanked and leave mHeadingLayout unchanged, so without a
                // voice icon the title row is hidden below.
                if(title.matches(mMemoDefaultTitlePatternS4Device) || title.matches(mMemoDefaultTitlePatternNote3Device) ||
                        title.matches(mMemoDefaultTitlePatternNote3Device1)) {
                    mMemoTitle.setText("");
                    mMemoTitle.setVisibility(View.VISIBLE);
                } else if(mDeviceInfo.isS5MemoInstalled() && title.matches(mMemoDefaultTitlePatternS5Device)) {
                    mMemoTitle.setText("");
                    mMemoTitle.setVisibility(View.VISIBLE);
                }else {
                    if(!title.isEmpty()) {
                        mHeadingLayout = true;
                    }
                    mMemoTitle.setVisibility(View.VISIBLE);
                    mMemoTitle.setText(title);
                }

                // With no heading, the whole card is also hidden if the content is empty.
                if(!mHeadingLayout) {
                    mMemoTitle.setVisibility(View.GONE);
                    if (memoDesc.getContent().isEmpty()) {
                        mMemoLayout.setVisibility(View.GONE);
                    }
                } else {
                    mMemoTitle.setVisibility(View.VISIBLE);
                }
                mMemoContent.setText(memoDesc.getContent());
                // Every memo that gets this far, whether the card is visible or hidden, ends by
                // forwarding the full list with code 207.
                DataManager.getInstance().dataActionExecutor(207, memoList, null);

            }
        } else {
            mMemoLayout.setVisibility(View.GONE);
            UnsupportedFeaturesPopUp memoUnsupported = new UnsupportedFeaturesPopUp();
            memoUnsupported.showPopUpSpecific(R.string.memoNotSupported);
        }
	}
	
	@Override
    public void onRetireWidget(Object data) {
    };
    @Override
    public int getApplicationId() {
        return mAppId;
    }
    @Override
    public int getWidgetId() {
        // Differs from the recorder widget, which returns 2.
        return 1;
    }
    @Override
    public void onClick(View v) {
        
    }
}
