/*
 * Shows one Naver region record: an address, a zip code line, a map page loaded in a WebView, and
 * two buttons that open route and more-info links. The layout binds the views in onFinishInflate;
 * initialize and onUpdateWidget both hand the region data to setData. setData builds the map URL
 * from the record plus the configured map size, passes it through MACManagerCustom, and loads the
 * result. Button taps open their links through ACTION_VIEW intents.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

/**
 * This class is the ui class for displaying naver region service information.
 */
public final class NaverRegionWidget extends Widget<NaverData> {

    TextView address;
    TextView zipCode;
    WebView mapImage;
    Button route;
    Button moreUrl;
    /**
     * Set by initialize and returned by getApplicationId.
     */
    private int appID;
    private Context mcontext;

    /**
     * Constructor for NaverRegionWidget.
     * @param context Context
     * @param attrs AttributeSet
     */
    public NaverRegionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    @Override
    public void initialize(final NaverData mNaverData, final WidgetDecorator decor,
               final WidgetActionListener listener, final int AppID) {
        this.appID = AppID;
        setTag(Integer.valueOf(appID));

         // A null region record leaves the views untouched, so they show whatever the layout or an
         // earlier call set.
         if (mNaverData.getNaverRegionData() != null) {
            setData(mNaverData.getNaverRegionData());
        }
    }

    private void setData(final NaverData.NaverRegionData object) {

        // Rewrites every "defaul&" in the map URL to "default&" before the size is added.
        String url = object.getMapImage().replace("defaul&", "default&");
        // getDimension gives pixels as a float, and the cast truncates it. For example, 300.75
        // becomes 300.
        int mapWidth = (int) mcontext.getResources().getDimension(R.dimen.widget_naver_map_width);
        int mapHeight = (int) mcontext.getResources().getDimension(R.dimen.widget_naver_map_height);
        // The size goes at the end of the URL as query parameters. For example, "…?q=1" with a 300
        // by 200 size becomes "…?q=1&w=300&h=200". The map URL is assumed to already contain a
        // "?".
        String hexSign = url.concat("&w=" + mapWidth + "&h=" + mapHeight);
        String encryptedUrl = hexSign;
        // If initialize or getEncryptUrl throws, encryptedUrl keeps the unmodified sized URL, and
        // that URL is loaded instead.
        try {
            MACManagerCustom.initialize();
            encryptedUrl = MACManagerCustom.getEncryptUrl(hexSign);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        mapImage.getSettings().setJavaScriptEnabled(true);
        mapImage.loadUrl(encryptedUrl);
        // A plain WebViewClient makes links clicked inside the map load within this WebView rather
        // than being handed to another app.
        mapImage.setWebViewClient(new WebViewClient());

        address.setText(object.getAddress());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins apply only to the zip code line, through setLayoutParams below. The
        // address gets the same 50-pixel left offset as padding instead.
        params.setMargins(50, 0, 0, 0);
        address.setPadding(50, 0, 0, 0);
        zipCode.setText(getResources().getString(R.string.naver_region_zipcode)
                        + " " + object.getZipCode());
        zipCode.setLayoutParams(params);

        route.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               String url = object.getRoute();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                intent.setData(Uri.parse(url));
                mcontext.startActivity(intent);
            }
        });

        moreUrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               // Same scheme handling as the route button, applied to the more-info URL.
               String url = object.getMoreUrl();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                intent.setData(Uri.parse(url));
                mcontext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        address = (TextView) findViewById(R.id.naver_region_address);
        zipCode = (TextView) findViewById(R.id.naver_region_zipcode);
        mapImage = (WebView) findViewById(R.id.naver_region_mapImage);
        route = (Button) findViewById(R.id.naver_region_route);
        moreUrl = (Button) findViewById(R.id.naver_region_moreUrl);

    }

    @Override
    public View onUpdateWidget(final Object data) {

        // The argument must be a NaverData. A null region record means the update changes nothing.
        final NaverData mNaverData = (NaverData) data;

        if (mNaverData.getNaverRegionData() != null) {
            setData(mNaverData.getNaverRegionData());
        }

        // Null means no replacement view; the existing views were updated in place.
        return null;
    }

    @Override
    public void onRetireWidget(final Object data) {
    }

    @Override
    public int getApplicationId() {
        return appID;
    }

    @Override
    public int getWidgetId() {
        return 2;
    }

    @Override
    public void handleUserClickEvents(final UserClickEventDetails mClickEventDetails) {
        // Forwards each click to the DataManager singleton with the fixed code 241.
        DataManager.getInstance().sendUserClickEvent(
            241, mClickEventDetails);
    }
}
