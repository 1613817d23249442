/*
 * Renders a news reply as a vertical list of at most six rows inside news_list_container, showing
 * either headlines or category names depending on the reply's action. Each update clears the
 * container and rebuilds every row by calling NewsAdapter.getView directly, without a list view or
 * view reuse. Headline rows load their thumbnail in a GetNewsImage task and open the story URL
 * from their "more" icon. A tap on any row is reported to DataManager as a 1-based selection.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.SamsungNewsData;
import com.samsung.voiceserviceplatform.database.SamsungNewsDescData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NewsWidget extends Widget<Object> implements AdapterView.OnItemClickListener {

    private final Context mContext;
    private LinearLayout layoutContainer;
    /**
     * Row cap, applied in NewsAdapter.getCount to both headlines and categories.
     */
    private static final int MAX_COUNT = 6;
    private int appId;

    public NewsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        layoutContainer = (LinearLayout) findViewById(R.id.news_list_container);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isWidgetReplaceable() {
        return true;
    }

    @Override
    public void initialize(Object object, WidgetDecorator decor, WidgetActionListener listener, int applicationId) {
        appId = applicationId;
        setTag(applicationId);
        if(object!=null) {
            setNewsData(object);
        }
    }

    @Override
    public View onUpdateWidget(Object data) {
        if(data != null) {
            setNewsData(data);
        }
        return null;
    }

    private void setNewsData(Object object) {

        SamsungNewsData newsData = (SamsungNewsData) object;
        if(null!=newsData) {

            // All rows share one params object: full width, with height set by content.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,	LinearLayout.LayoutParams.WRAP_CONTENT);

            // Clearing first means rows from the previous reply never linger; an action that
            // matches neither branch leaves the container visible but empty.
            layoutContainer.removeAllViews();
            layoutContainer.setVisibility(View.VISIBLE);

            // All six actions show the headline list; matching ignores case.
            if(newsData.getAction().equalsIgnoreCase("Show Headlines")||newsData.getAction().equalsIgnoreCase("Select Story")||newsData.getAction().equalsIgnoreCase("Show Story")||newsData.getAction().equalsIgnoreCase("Read Story")||newsData.getAction().equalsIgnoreCase("Read Summary")||newsData.getAction().equalsIgnoreCase("Show Local News")) {

                // The categories argument is null here, which works because isCategory false makes
                // the adapter read only headlines.
                NewsAdapter adapter1 = new NewsAdapter(mContext, newsData.getHeadlines(), null ,false);

                for (int i=0; i<adapter1.getCount();i++)
                {
                    // Passing null as convertView makes getView inflate a fresh row every time.
                    View view=adapter1.getView(i, null,null);
                    layoutContainer.addView(view,params);
                }

            }else if(newsData.getAction().equalsIgnoreCase("Show Categories")) {

                NewsAdapter adapter = new NewsAdapter(mContext, null, newsData.getCategoriesList() ,true);

                for (int i=0; i<adapter.getCount();i++)
                {
                    View view=adapter.getView(i, null,null);
                    layoutContainer.addView(view,params);
                }
            }
        }
    }

    /**
     * Holds one of two lists, chosen by isCategory; the other may be null because no method reads
     * it in that mode.
     */
    class NewsAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        ArrayList<SamsungNewsDescData> newsHeadlines;
        ArrayList<String> newsCategories;
        boolean isCategory;

        public NewsAdapter(Context context, ArrayList<SamsungNewsDescData> headlines,ArrayList<String> categories, boolean category) {
            mInflater = LayoutInflater.from(context);
            newsHeadlines=headlines;
            newsCategories= categories;
            isCategory=category;
        }

        @Override
        public int getCount() {
            int i=0;
            if(isCategory) {
                // The count is the list size capped at MAX_COUNT: 9 headlines give 6 rows and 4
                // give 4. The list for the chosen mode must be non-null.
                i= newsCategories.size()> MAX_COUNT? MAX_COUNT: newsCategories.size();
            }else {
                i= newsHeadlines.size()> MAX_COUNT? MAX_COUNT: newsHeadlines.size();
            }
            return  i;
        }

        @Override
        public Object getItem(int position) {

            return (isCategory)? newsCategories.get(position) : newsHeadlines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings({ "null" })
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // The holder stored in the tag lets a reused view skip findViewById, although
            // NewsWidget always passes null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.news_list_items, null);
                holder = new ViewHolder();
                holder.newsImage = (ImageView) convertView.findViewById(R.id.news_image);
                holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
                holder.newsDescription = (TextView) convertView.findViewById(R.id.news_description);
                holder.newsUrlMore = (ImageView) convertView.findViewById(R.id.button_news_url_more);

                holder.newsDivider = convertView.findViewById(R.id.normal_news_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Category rows show only the title and divider; the other parts are hidden because
            // both modes share one row layout.
            if(isCategory){
                holder.newsImage.setVisibility(View.GONE);
                holder.newsTitle.setText(newsCategories.get(position));
                holder.newsDescription.setVisibility(View.GONE);
                holder.newsUrlMore.setVisibility(View.GONE);
                holder.newsDivider.setVisibility(View.VISIBLE);
            }else {
                holder.newsImage.setVisibility(View.VISIBLE);
                // The image URL is stored in the view's tag, where GetNewsImage reads it; each row
                // starts its own task.
                holder.newsImage.setTag(newsHeadlines.get(position).getImage());
                new GetNewsImage().execute(holder.newsImage);

                holder.newsTitle.setText(newsHeadlines.get(position).getTitle());
                holder.newsDescription.setVisibility(View.VISIBLE);
                holder.newsDescription.setText(newsHeadlines.get(position).getDescription());

                holder.newsUrlMore.setVisibility(View.VISIBLE);
                // Each headline row gets its own listener holding that item's URL.
                holder.newsUrlMore.setOnClickListener(new NewsUrlMoreClickListener(newsHeadlines.get(position).getUrl()));
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.animate();
                    // position is zero-based, so the first row reports "1".
                    handleUserClickEvents(new UserClickEventDetails("News", "selectListItem", position+1+""));
                }
            });

            return convertView;
        }

        class ViewHolder {

            ImageView newsImage;
            TextView newsTitle;
            TextView newsDescription;
            ImageView newsUrlMore;
            View newsDivider;
        }
    }

    private class NewsUrlMoreClickListener implements View.OnClickListener {
        private String NewsUrl=null;

        public NewsUrlMoreClickListener(String mNewsUrl) {
            NewsUrl = mNewsUrl;
        }

        @Override
        public void onClick(final View v) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(NewsUrl));
            mContext.startActivity(browserIntent);
        }
    }

    /**
     * Loads one row's thumbnail in doInBackground and sets it in onPostExecute, which AsyncTask
     * runs on the main thread.
     */
    private class GetNewsImage extends AsyncTask<ImageView, Void, Bitmap> {

        ImageView image=null;
        Bitmap bm=null;
        String url;

        @Override
        protected Bitmap doInBackground(ImageView... params) {

            Thread.currentThread().setName("NewsWidget");

            image = params[0];
            url = (String) image.getTag();

            // An empty tag uses the bundled thumbnail; the tag must be non-null because equals is
            // called on it.
            if(url.equals("")) {
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.voice_news_thumbnail_01);

            }else {
                bm = download_image(url);
            }

            return bm;
        }

        @Override protected void onPostExecute(Bitmap result) {
            image.setImageBitmap(result);
        }

        /**
         * Any status other than 200, or any exception, is logged. bm then keeps its initial null,
         * and onPostExecute passes that null to setImageBitmap.
         */
        private Bitmap download_image(String url) {
            HttpURLConnection httpCon = null;
            InputStream is = null;
            try {
                URL imageUrl = new URL(url);
                httpCon = (HttpURLConnection) imageUrl.openConnection();

                if(httpCon.getResponseCode() != 200)
                    throw new Exception("Failed to connect");
                is = httpCon.getInputStream();
                bm = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                Log.e("Image", "Failed to load image", e);
            } finally {
                // The stream and connection are released in finally, whether decoding succeeded or
                // failed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
                if (httpCon != null) {
                    httpCon.disconnect();
                }
            }
            return bm;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Row taps arrive here from getView's click listener and go to DataManager unchanged under
        // the fixed value 238.
        DataManager.getInstance().sendUserClickEvent(238, mClickEventDetails);
    }

    @Override
    public void onRetireWidget(Object data) {

    }

    @Override
    public int getApplicationId() {

        return appId;
    }

    @Override
    public int getWidgetId() {

        return 1;
    }
}
