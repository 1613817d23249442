/*
 * Shows a web page inside an embedded WebView: onFinishInflate finds the WebView, and initialize
 * turns the data's address into a loadable URL and loads it; later updates change nothing.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.database.WebPageData;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

public class WebPageWidget extends Widget<WebPageData> {
    private String urlData;
    private WebView mWebView;

    public WebPageWidget(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initialize(WebPageData data,WidgetDecorator decor, WidgetActionListener listener ,int AppID) {
        // The address is trimmed, then gets ".com" appended unless it contains one of the listed
        // suffixes anywhere or ends in a dot and two letters, optionally followed by a path; a
        // bare word thus becomes word.com.
        urlData = data.getAddress();
        urlData = urlData.trim();
        if(!(urlData.contains(".com")||urlData.contains(".org")||urlData.contains(".edu")||urlData.contains(".gov")||urlData.contains(".net")||urlData.contains(".mil")||urlData.contains(".biz")||urlData.matches("(?i).*\\.[a-z]{2}(/.*)?"))) {
            urlData = urlData+".com";
            urlData = urlData.trim();
        }
        // Supplying a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = urlData;
        if (!url.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
            url = (url.regionMatches(true, 0, "www.", 0, 4) ? "http://" : "http://www.") + url;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public View onUpdateWidget(Object data) {
        return null;
    }

    @Override
    public void onRetireWidget(Object data) {

    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

    }

    @Override
    public int getWidgetId() {
        return 0;
    }

    @Override
    public int getApplicationId() {
        return 0;
    }
}
