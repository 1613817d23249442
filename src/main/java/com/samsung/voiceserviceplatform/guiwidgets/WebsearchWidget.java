/*
 * Opens a web search result or a web site from SamsungWebSearchData in an external viewer.
 * initialize and onUpdateWidget pass non-null data to launchBrowser, which acts only on two action
 * names, swaps a "bmk" URL for one returned by DataManager, checks the URL, percent-encodes
 * non-ASCII characters when there is no provider, and starts an ACTION_VIEW intent. A URL that
 * fails the checks shows an "Invalid URL" toast, and in the ko-KR locale with no provider a logo
 * is added to the layout before launching.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.SamsungWebSearchData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class WebsearchWidget extends Widget<Object> {

    /**
     * Context from the constructor, used for the toasts, the logo views and starting the viewer.
     */
    private Context mContext;

    public WebsearchWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void initialize(final Object data, WidgetDecorator decor, WidgetActionListener listener, int AppID) {
        if(data != null) {
            launchBrowser(data);
        }
    }

    public void launchBrowser(final Object object) {
        if (object != null) {
            // The cast accepts only SamsungWebSearchData; other types throw ClassCastException.
            // Action names are compared ignoring case, and any other action does nothing.
            SamsungWebSearchData webSearchObject = (SamsungWebSearchData) object;
            String urlString = null;

            if (webSearchObject.getActionName().equalsIgnoreCase("Show Search Results") ||webSearchObject.getActionName().equalsIgnoreCase("Show Website") ) {

                urlString = webSearchObject.getUrl();

                // A URL starting with "bmk" is sent to DataManager action 235, and the returned
                // object replaces webSearchObject, so its URL and provider are used from here on.
                if (urlString != null && urlString
                        .startsWith("bmk")) {
                    Object mObject = DataManager.getInstance()
                            .dataActionExecutor(
                                    235,
                                    webSearchObject, null);
                    webSearchObject = (SamsungWebSearchData) mObject;
                    urlString = webSearchObject.getUrl();
                }

                if (urlString != null && !urlString.isEmpty()) {
                    urlString = urlString.trim();
                }

                try {
                    // URLUtil.isValidUrl rejects null, so a missing URL reaches the toast branch
                    // rather than new URL.
                    if (URLUtil.isValidUrl(urlString)) {
                        URL url = new URL(urlString);
                        String url2String;
                        String url2Launch = "";
                        url2String = url.toString();
                        // Without a provider, percent-encode every non-ASCII character
                        if (webSearchObject.getProvider() == null
                                || (webSearchObject.getProvider() != null && webSearchObject
                                        .getProvider().isEmpty())) {
                            // With no provider, each code point above 0x7F is URL-encoded on its own
                            // with the default charset, e.g. "é" gives "%C3%A9" under UTF-8. ASCII
                            // chars are copied unchanged.
                            for (int index = 0, urlLength = url2String.length(); index < urlLength; ++index) {

                                int codePoint = url2String.codePointAt(index);
                                if (codePoint > 0x007F) {
                                    String tempString = URLEncoder.encode(new String(
                                            Character.toChars(codePoint)));
                                    // A code point outside the basic plane spans two chars, so the
                                    // index skips the second one and the loop's ++index then moves
                                    // past the whole pair.
                                    index += Character.charCount(codePoint) - 1;
                                    url2Launch = url2Launch.concat(tempString);

                                } else {
                                    url2Launch = url2Launch.concat(String
                                            .valueOf(url2String
                                                    .charAt(index)));
                                }
                            }

                        } else
                            url2Launch = url2String;
                        String providerName = webSearchObject.getProvider();
                        // Only a null provider adds the logo; an empty provider string still gets
                        // the encoding above but no logo.
                        if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR") && providerName == null)
                            drawNHNLogo();

                        Intent launchUrl = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url2Launch));
                        mContext.startActivity(launchUrl);
                    } else {

                        Toast toast = Toast.makeText(mContext, "Invalid URL",
                                Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (ActivityNotFoundException exception) {
                    // With no app to handle the intent, the trace is printed and the method
                    // returns without a toast.
                    exception.printStackTrace();
                    return;
                } catch (MalformedURLException e) {
                    Toast.makeText(mContext, "Invalid URL", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps the logo in a new RelativeLayout inserted as the first child of webContainer, sized
     * 116 by 32 pixels at the top right with a right margin of 24. Each call adds another layer,
     * and nothing in this class removes one.
     */
    private void drawNHNLogo() {

        ViewGroup gp = (ViewGroup) findViewById(R.id.webContainer);
        RelativeLayout rl = new RelativeLayout(mContext);
        ImageView logoView = new ImageView(mContext);
        logoView.setImageResource(R.drawable.by_naver);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                116, 32);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(0, 0, 24, 0);
        rl.addView(logoView, lp);
        gp.addView(rl, 0);

    }

    @Override
    public View onUpdateWidget(Object data) {

        // Handles update data just as initialize does, so each non-null update opens the viewer
        // again.
        if(data != null) {
            launchBrowser(data);
        }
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
        return 1;
    }

    @Override
    public int getApplicationId() {
        return 0;
    }

}
