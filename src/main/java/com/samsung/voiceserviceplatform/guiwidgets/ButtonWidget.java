/*
 * A widget with nothing visible: its button is hidden, and on initialize it opens the URL carried
 * by a SystemData object in whatever activity handles ACTION_VIEW. launchBrowser trims the URL and
 * checks it with URLUtil. It keeps a URI that already parses, or else rebuilds the URI from its
 * parts so illegal characters are quoted. Invalid or malformed input shows a toast, while a
 * missing handler activity is only logged. onUpdateWidget does nothing, so the browser opens only
 * on initialize.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.Toast;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.SystemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class ButtonWidget extends Widget<Object> {
    private Button mButton;
    private SystemData mWebSearchData;
    private int mAppID;
    private Context mContext;

    public ButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void initialize(Object object, WidgetDecorator decor, WidgetActionListener listener, int AppID) {
        mAppID = AppID;
        mButton = (Button) findViewById(R.id.button);
        mButton.setVisibility(View.GONE);
        mWebSearchData = (SystemData) object;
        launchBrowser();
    }

    @Override
    public void onRetireWidget(Object arg0) {

    }

    @Override
    public int getWidgetId() {
        return 0;
    }

    @Override
    public int getApplicationId() {
        return mAppID;
    }

    @Override
    public View onUpdateWidget(Object arg0) {
        return null;
    }


    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
    }

    public void launchBrowser() {
        if (mWebSearchData != null) {
            String urlString = mWebSearchData.getUrlValue();
            if (urlString != null && !urlString.isEmpty()) {
                urlString = urlString.trim();
            }

            try {
                // URLUtil.isValidUrl returns false for null or empty input, so a missing URL leads
                // to the "Invalid URL" toast.
                boolean isValidUrl = URLUtil.isValidUrl(urlString);
                if (isValidUrl) {
                    URL url = new URL(urlString);
                    URI uri;
                    try {
                        // Well-formed URLs, including existing percent-escapes, are used as they are.
                        uri = new URI(urlString);
                    } catch (URISyntaxException notEncoded) {
                        uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                                url.getQuery(), url.getRef());
                    }

                    url = uri.toURL();

                    Intent launchUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                    mContext.startActivity(launchUrl);
                } else {
                    Toast toast = Toast.makeText(mContext, "Invalid URL", Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();

            } catch (MalformedURLException e) {
                Toast.makeText(mContext, "Invalid Character in URL", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Toast.makeText(mContext, "Invalid Character in URL", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

    }
}
