/*
 * Shows local search results as up to six rows inside a plain LinearLayout, using
 * NaverLocalListAdapter only as a row factory rather than attaching it to a list view. initialize
 * fills the rows, stores the first result's more URL and wires the More button to open it. Tapping
 * a row retires the widget and reports the 1-based row number through DataManager, while each
 * row's call button dials its number. onUpdateWidget cancels a pending retire and rebuilds the
 * rows but leaves the more URL unchanged.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

public final class NaverLocalChoiceWidget extends Widget<NaverData> implements View.OnClickListener
{
    private Context mContext;
    private Button mButtonMore;
    /**
     * Held per instance: the last initialize with a non-empty list sets this widget's More
     * target.
     */
    private String moreUrl = null;
    /**
     * Holds the result rows, which are rebuilt by removing all children on each data change.
     */
    private LinearLayout layoutContainer;

    private int mAppId;

    public NaverLocalChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate(){
        super.onFinishInflate();
        layoutContainer = (LinearLayout) findViewById(R.id.local_list_container);
        mButtonMore = (Button)findViewById(R.id.button_more);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reports to the framework that this widget may be replaced.
     */
    @Override
    public boolean isWidgetReplaceable(){

        return true;
    }

    @Override
    public void initialize(final NaverData naverData, WidgetDecorator decor,
            WidgetActionListener listener, int ApplicationID)
    {
        mAppId = ApplicationID;

        // A null result list leaves the rows and moreUrl unchanged; an empty list clears the rows
        // but keeps the previous moreUrl.
        if(naverData.getNaverLocalData() != null){
            setNaverLocalData(naverData.getNaverLocalData());
            if(!naverData.getNaverLocalData().isEmpty()){
                moreUrl = naverData.getNaverLocalData().get(0).getMoreUrl();
            }
        }
        // Go to more local results
        mButtonMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at click time, so a later initialize that changes moreUrl also
                // changes where the button goes; with no URL the click does nothing.
                if(moreUrl != null)
                {
                    // Opens the URL through a VIEW intent started from the widget's context.
                    Intent goToWeb = new Intent(Intent.ACTION_VIEW,Uri.parse(moreUrl));
                    mContext.startActivity(goToWeb);
                }
            }
        });
    }

    @Override
    public int getApplicationId() {
        return mAppId;
    }
    @Override
    public View onUpdateWidget(Object naverObject) {
        // Cancels any retire requested earlier through the base class, such as one from a row tap,
        // before showing the new data.
        super.cancelRetire();
        // The update object must be NaverData, otherwise the cast throws ClassCastException.
        NaverData naver = (NaverData) naverObject;
        if( naver.getNaverLocalData() != null ){
            setNaverLocalData(naver.getNaverLocalData());
        }
        return null;
    }

    @Override
    public void onRetireWidget(Object previousWidgetObject) {

    }

    /**
     * Rebuilds the rows from scratch: each row is created with no recycled view and added at full
     * width and wrapped height.
     */
    private void setNaverLocalData(ArrayList<NaverData.NaverLocalData> naverLocalDataList){
        if(null != naverLocalDataList){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Removing first keeps rows from earlier data from staying on screen below the new
            // ones.
            layoutContainer.removeAllViews();
            NaverLocalListAdapter adapter = new NaverLocalListAdapter(this.getContext(),naverLocalDataList);
            for(int i = 0; i < adapter.getCount(); i++){
            View listItem = adapter.getView(i, null, null);
            layoutContainer.addView(listItem, lp);
            }
        }
        return;
    }

    class NaverLocalListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        ArrayList<NaverData.NaverLocalData> naverLocalDataList;
        NaverLocalListAdapter(Context context,ArrayList<NaverData.NaverLocalData> dataList) {
            this.mInflater = LayoutInflater.from(context);
            this.naverLocalDataList = dataList;
        }
        @Override
        public int getCount() {
            // Caps the rows at six, for example nine results give six rows.
            return (naverLocalDataList.size() <= 6) ? naverLocalDataList.size() : 6;
        }
        @Override
        public Object getItem(int index) {
            return naverLocalDataList.get(index);
        }
        @Override
        public long getItemId(int index) {
            return index;
        }
        @Override
        public View getView(int index, View rowView, ViewGroup parent) {
            ViewHolder holder = null;

            // setNaverLocalData always passes a null row, so each row is inflated with a new
            // holder.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.item_naver_local_choice, null);

                holder = new ViewHolder();
                holder.name = (TextView) rowView.findViewById(R.id.ls_item_name);
                holder.call = (ImageButton) rowView.findViewById(R.id.ls_item_call);
                holder.address = (TextView) rowView.findViewById(R.id.ls_item_address);
                holder.distance = (TextView) rowView.findViewById(R.id.ls_item_distance);
                holder.category = (TextView) rowView.findViewById(R.id.ls_item_category);
                holder.rate_img = (RatingBar) rowView.findViewById(R.id.ls_item_rate_img);
                holder.review_count_num = (TextView) rowView.findViewById(R.id.ls_item_review_count);
                rowView.setTag(holder);
            }
            else {
                holder = (ViewHolder) rowView.getTag();
            }

            // One row gets the top background and, through the next check, a hidden divider; three
            // rows get top, middle and bottom, with only the bottom divider hidden.
            if (index == 0){
                rowView.setBackgroundResource(R.drawable.list_selector_top);
            } else if (index >= getCount() - 1) {
                rowView.setBackgroundResource(R.drawable.list_selector_bottom);
            } else {
                rowView.setBackgroundResource(R.drawable.list_selector_middle);
            }
            if (index == getCount() - 1) {
                rowView.findViewById(R.id.local_list_divider).setVisibility(View.GONE);
            }
            NaverData.NaverLocalData naverLocalData = naverLocalDataList.get(index);
            holder.name.setText(naverLocalData.getTitle());
            String phoneNumber = naverLocalData.getPhoneNumber();
            // Without a phone number the call button gets a listener that does nothing.
            if(phoneNumber != null) {
                holder.call.setOnClickListener(new CallClickListener(phoneNumber));
            }
            else {
                holder.call.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            String addressString = naverLocalData.getAddress();
            // A null or empty address leaves the layout's own text in the address view.
            if( addressString != null && !addressString.isEmpty() ) {
                holder.address.setText(addressString);
            }
            if(naverLocalData.getReviewScore() != null && !naverLocalData.getReviewScore().isEmpty()) {
                // The score string is parsed as a double, so a non-numeric value throws
                // NumberFormatException from Double.parseDouble.
                double rate = Double.parseDouble(naverLocalData.getReviewScore());
                holder.rate_img.setRating( (float)rate);
            }
            holder.review_count_num.setText("(" + naverLocalData.getReviewCount() + ")");
            // A distance of 1.2 is shown as " 1.2km".
            holder.distance.setText(" "+naverLocalData.getDistance() + "km");
            holder.category.setText(" "+naverLocalData.getCategory());

            // The row index is kept in the tagged holder so the click handler can read which row
            // was tapped.
            holder.position = index;
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.animate();
                    // Retires the widget before reporting the choice, which is sent 1-based, so
                    // the third row sends "3".
                    retire();
                    ViewHolder holder = (ViewHolder)v.getTag();
                    handleUserClickEvents(new UserClickEventDetails("Naver", "selectListItem", ""+ (holder.position+1)));
                }
            });

            return rowView;
        }

        class ViewHolder {
            TextView name;
            ImageButton call;
            TextView address;
            TextView distance;
            TextView category;
            RatingBar rate_img;
            TextView review_count_num;
            int position;
        }

        private class CallClickListener implements OnClickListener {
            Intent intent;
            private String phoneNumber;

            public CallClickListener(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            @Override
            public void onClick(View v) {
                // Spaces become "+" before the tel: URI is built, so "12 34" dials "tel:12+34";
                // the field is overwritten, which leaves repeated clicks unchanged because no
                // spaces remain.
                phoneNumber = phoneNumber.replaceAll(" ", "+");
                String uri = "tel:" + phoneNumber.trim();
                intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(uri));
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Forwards every click event to the shared DataManager with the fixed id 241.
        DataManager.getInstance().sendUserClickEvent(
                241, mClickEventDetails);
    }

    @Override
    public int getWidgetId() {
        // Reports 3 as its widget id.
        return 3;
    }

    @Override
    public void onClick(View v) {
        
    }
}
