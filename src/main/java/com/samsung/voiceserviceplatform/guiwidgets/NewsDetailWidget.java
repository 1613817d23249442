/*
 * Shows the first headline from a SamsungNewsData result: title, description, an image, and either
 * the full story text or a button that opens the article URL. The action string chooses the mode:
 * full-story actions show the text, "View Story in Browser" opens the browser and hides the
 * content, and "Full Story - Unavailable" hides the content. The image URL travels to a
 * GetNewsImage AsyncTask through the ImageView's tag. That task downloads the image off the UI
 * thread, or falls back to a bundled thumbnail, and sets the result on the view.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.SamsungNewsData;
import com.samsung.voiceserviceplatform.database.SamsungNewsDescData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class is the ui class for displaying the detailed information
 * related to the selected Headline from the news service.
 */
public class NewsDetailWidget extends Widget<Object> {

    private final Context mContext;
    private LinearLayout layoutContainer;
    private TextView newsTitle;
    private TextView newsDescription;
    private TextView newsFullStory;
    private ImageView newsUrlMore;
    private ImageView newsImage;
    /**
     * Reset to false only in initialize. onUpdateWidget does not reset it, so a true value from an
     * earlier call carries over to later updates.
     */
    private boolean isFullStory;
    /**
     * Set in initialize, stored as the view tag, and returned by getApplicationId.
     */
    private int appId;

    /**
     * Constructor for NewsDetailWidget.
     * @param context Context
     * @param attrs AttributeSet
     */
    public NewsDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        layoutContainer = (LinearLayout) findViewById(R.id.news_container);
        newsTitle = (TextView) findViewById(R.id.news_title);
        newsDescription = (TextView) findViewById(R.id.news_description);
        newsFullStory = (TextView) findViewById(R.id.full_story);
        newsUrlMore = (ImageView) findViewById(R.id.button_news_url_more);
        newsImage = (ImageView) findViewById(R.id.news_image);
    }

    @Override
    public void initialize(final Object object, final WidgetDecorator decor,
               final WidgetActionListener listener, final int applicationId) {
        this.appId = applicationId;
        setTag(Integer.valueOf(appId));
        // A null object leaves the views unchanged and keeps the previous isFullStory value.
        if (object != null) {
            isFullStory = false;
            setNewsData(object);
        }
    }

    private void setNewsData(final Object object) {

        // The object must be a SamsungNewsData with at least one headline; only the first one is
        // shown.
        final SamsungNewsData data = (SamsungNewsData) object;
        final SamsungNewsDescData newsData = data.getHeadlines().get(0);

        if (newsData != null) {
            // The container is made visible first, so a later update can show content again after
            // an earlier action hid it.
            layoutContainer.setVisibility(View.VISIBLE);
            // The action is matched ignoring case against eight full-story commands. For example,
            // "read next story" also switches to full-story mode. Any action that matches none of
            // the branches keeps the current mode and leaves the container visible.
            if (data.getAction().equalsIgnoreCase("Show Full Story")
                    || data.getAction().equalsIgnoreCase("Read Full Story")
                    || data.getAction().equalsIgnoreCase("Story Next Page")
                    || data.getAction().equalsIgnoreCase("Story Previous Page")
                    || data.getAction().equalsIgnoreCase("Read Next Story")
                    || data.getAction().equalsIgnoreCase("Read Previous Story")
                    || data.getAction().equalsIgnoreCase("Show Next Story")
                    || data.getAction().equalsIgnoreCase("Show Previous Story")) {
                isFullStory = true;
            } else if (data.getAction().equalsIgnoreCase("View Story in Browser")) {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(newsData.getUrl()));
                // The browser is opened at once with the headline URL. The fields below are still
                // filled even though their container is hidden.
                mContext.startActivity(browserIntent);
                layoutContainer.setVisibility(View.GONE);
            } else if (data.getAction().equalsIgnoreCase("Full Story - Unavailable")) {
                layoutContainer.setVisibility(View.GONE);
            }
            // The tag carries the image URL to GetNewsImage, which reads it in doInBackground.
            newsImage.setTag(newsData.getImage());
            // A new task is started on every call, so repeated updates each run their own
            // download.
            new GetNewsImage().execute(newsImage);
            newsTitle.setText(newsData.getTitle());
            newsDescription.setText(newsData.getDescription());
            // In full-story mode the story text replaces the more button; otherwise the text is
            // hidden and the button opens the article.
            if (isFullStory) {
                newsFullStory.setText(newsData.getFullStory());
                newsFullStory.setVisibility(View.VISIBLE);
                newsUrlMore.setVisibility(View.GONE);
            } else {
                newsFullStory.setVisibility(View.GONE);
                newsUrlMore.setVisibility(View.VISIBLE);
            }

            newsUrlMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The listener captures this call's newsData, so the button always opens the
                    // most recent headline's URL.
                    final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(newsData.getUrl()));
                    mContext.startActivity(browserIntent);
                }
            });
        }
    }

    @Override
    public View onUpdateWidget(final Object data) {
        // A null update is ignored and returns null like a normal update, meaning the views were
        // updated in place.
        if (data != null) {
            setNewsData(data);
        }
        return null;
    }

    @Override
    public void onRetireWidget(final Object data) {
    }

    @Override
    public int getApplicationId() {
        return appId;
    }

    @Override
    public int getWidgetId() {
        return 2;
    }

    @Override
    public void handleUserClickEvents(final UserClickEventDetails mClickEventDetails) {
    }

    /**
     * Loads the news image; if no URL is available, it will show a default image.
     *
     */
    private class GetNewsImage extends AsyncTask<ImageView, Void, Bitmap> {
        String url;
        ImageView image = null;
        /**
         * Stays null when a download fails, so onPostExecute then passes null to setImageBitmap
         * and the image view is cleared.
         */
        Bitmap bm = null;

        @Override
        protected Bitmap doInBackground(final ImageView... params) {
            Thread.currentThread().setName("NewsWidget");
            image = params[0];
            // The tag must be a String; an empty string selects the bundled thumbnail instead of a
            // download.
            url = (String) image.getTag();
            if (url.equals("")) {
                bm = BitmapFactory.decodeResource(getResources(),
                        R.drawable.voice_news_thumbnail_01);
                return bm;
            } else {
                return download_image(url);
            }
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            // AsyncTask runs this on the UI thread, which is what makes touching the ImageView
            // here allowed.
            image.setImageBitmap(result);
        }

        private Bitmap download_image(final String url) {
            HttpURLConnection httpCon = null;
            InputStream is = null;
            try {
                final URL imageUrl = new URL(url);
                httpCon =
                (HttpURLConnection) imageUrl.openConnection();
                // Any status other than 200 is turned into an exception, so it takes the same
                // logging path as a network error and leaves bm null.
                if (httpCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Failed to connect");
                }
                is = httpCon.getInputStream();
                bm = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                Log.e("Image", "Failed to load image", e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("Image", "Failed to close stream", e);
                    }
                }
                if (httpCon != null) {
                    httpCon.disconnect();
                }
            }
            return bm;
        }
    }
}
