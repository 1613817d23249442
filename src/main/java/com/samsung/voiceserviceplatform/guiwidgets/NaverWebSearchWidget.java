/*
 * Turns a Naver URL result into a browser launch instead of drawing content. Both initialize and
 * onUpdateWidget take the NaverData, keep its URL record in naverUrlData, and fire an ACTION_VIEW
 * intent for that URL. drawNHNLogo can put a Naver logo into the widget_button group.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

/**
 * This Class is used for Internet Response.
 */
public final class NaverWebSearchWidget extends Widget<Object> {

    private Context mContext;
    /**
     * Last URL record received; replaced on every non-null initialize or update.
     */
    private NaverData.NaverUrlData naverUrlData;

    /**
     * Constructor for NaverWebSearchWidget.
     * @param context Context
     * @param attrs AttributeSet
     */
    public NaverWebSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void initialize(final Object data, final WidgetDecorator decor,
               final WidgetActionListener listener, final int AppID) {
        // A null argument opens nothing. Any non-null argument must be a NaverData, or the cast
        // throws. The decor, listener and AppID arguments are not used here.
        if (data != null) {
            NaverData naverData = (NaverData) data;
            naverUrlData = naverData.getNaverUrlData();
            launchBrowser(naverUrlData);
        }
    }

    public void drawNHNLogo() {
        // The logo is wrapped in its own RelativeLayout so it can be pinned top-right. Inserting
        // it at index 0 places it before the group's existing children.
        ViewGroup gp = (ViewGroup) findViewById(R.id.widget_button);
        RelativeLayout rl = new RelativeLayout(mContext);
        ImageView logoView = new ImageView(mContext);
        logoView.setImageResource(R.drawable.by_naver);
        // Size and margin are raw pixels: 116 by 32, with 24 pixels kept free on the right.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(116, 32);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(0, 0, 24, 0);
        rl.addView(logoView, lp);
        gp.addView(rl, 0);
    }

    public void launchBrowser(NaverData.NaverUrlData naverUrlData) {
        String urlString = naverUrlData.getUrl();
        // The URL is parsed exactly as given, with no scheme added, unlike the movie and region
        // widgets.
        Intent launchWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        mContext.startActivity(launchWeb);
    }

    @Override
    public View onUpdateWidget(final Object data) {
        if (data != null) {
            NaverData naverData = (NaverData) data;
            naverUrlData = naverData.getNaverUrlData();
            launchBrowser(naverUrlData);
        }
        return null;
    }

    @Override
    public void onRetireWidget(final Object data) {
    }

    @Override
    public int getApplicationId() {
        // Always 0, since this widget never records an application id.
        return 0;
    }

    @Override
    public int getWidgetId() {
        return 1;
    }

    @Override
    public void handleUserClickEvents(final UserClickEventDetails mClickEventDetails) {
    }
}
