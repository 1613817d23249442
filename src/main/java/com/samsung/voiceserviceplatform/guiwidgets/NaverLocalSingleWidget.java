/*
 * Renders one place's details into a prebuilt card and wires its call, navigation and web buttons.
 * onFinishInflate binds the child views, and initialize or onUpdateWidget then hand the single
 * place entry of a NaverData to setNaverLocalData, which fills the text, rating and map and
 * rebinds the three button listeners. The map is a WebView loading a sized, optionally encrypted
 * image URL.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

public final class NaverLocalSingleWidget  extends Widget<NaverData> implements View.OnClickListener {
    private TextView title;
    private TextView category;
    private RatingBar ratingBar;
    private TextView reviewCount;
    private TextView address;
    private TextView phoneNumber;
    private Button call;
    private Button navigation;
    private Button url;
    private WebView mapImage;
	private int mAppId;
	private Context mContext;
	
	
    /**
     * The context is kept for reading dimension resources and for starting the call, navigation
     * and browser activities.
     */
    public NaverLocalSingleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        // The view lookups below must run before initialize or onUpdateWidget, since
        // setNaverLocalData dereferences every field without null checks.
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.ls_item_name);
        category = (TextView) findViewById(R.id.ls_item_category);
        ratingBar = (RatingBar) findViewById(R.id.ls_item_rate_img);
        reviewCount = (TextView) findViewById(R.id.ls_item_review_count);
        address = (TextView) findViewById(R.id.ls_item_address);
        phoneNumber = (TextView) findViewById(R.id.ls_item_phonenumber);
        call = (Button) findViewById(R.id.btn_call);
        navigation = (Button) findViewById(R.id.btn_navigation);
        url = (Button) findViewById(R.id.btn_url);
        mapImage = (WebView) findViewById(R.id.naver_region_mapImage);
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
    }

    @Override
    public void initialize(NaverData naver_data, WidgetDecorator decor, WidgetActionListener listener, int ApplicationID) {
    	// A null single entry leaves the card exactly as inflated or as last filled; only the
    	// application id changes.
    	mAppId = ApplicationID;
		if(naver_data.getNaverLocalDataSingle() != null) {
			setNaverLocalData(naver_data.getNaverLocalDataSingle());
		}
    }

    @Override
    public View onUpdateWidget(Object object) {
    	// Any object other than a NaverData throws ClassCastException here; the method always
    	// returns null rather than a replacement view.
    	NaverData naverDataList = (NaverData) object;
		if(naverDataList.getNaverLocalDataSingle() != null) {
			setNaverLocalData(naverDataList.getNaverLocalDataSingle());
		}
        return null;
    }

    private void setNaverLocalData(final NaverData.NaverLocalDataSingle naverLocalData) {
        title.setText(naverLocalData.getTitle());
        // Two leading spaces pad these three values from the icons beside them.
        category.setText("  " + naverLocalData.getCategory());
        address.setText("  " + naverLocalData.getAddress());
        phoneNumber.setText("  " + naverLocalData.getPhoneNumber());
        // A null or empty score leaves the bar at its previous value; otherwise "4.5" becomes 4.5
        // stars, and a non-numeric string throws NumberFormatException.
        if (naverLocalData.getReviewScore() != null && !naverLocalData.getReviewScore().isEmpty()) {
            double numRate = Double.parseDouble(naverLocalData.getReviewScore());
            ratingBar.setRating((float) numRate);
        }
        reviewCount.setText("(" + naverLocalData.getReviewCount() + ")");

        String mapUrl = naverLocalData.getmapImage();
        mapUrl = mapUrl.replace("defaul&", "default&");
    
        // getDimension yields pixels as a float and the cast truncates, so 300.7 and 200.2 append
        // "&w=300&h=200".
        int widthpix = (int) mContext.getResources().getDimension(R.dimen.widget_naver_map_width);
        int heightpix = (int) mContext.getResources().getDimension(R.dimen.widget_naver_map_height);
        mapUrl = mapUrl.concat("&w="+widthpix+"&h="+heightpix);
        // If initialization or encryption throws, this unencrypted URL is what gets loaded.
        String mEncryptUrl = mapUrl;
        try {
            MACManagerCustom.initialize();
            mEncryptUrl = MACManagerCustom.getEncryptUrl(mapUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapImage.getSettings().setJavaScriptEnabled(true);
        mapImage.loadUrl(mEncryptUrl);
        // With its own WebViewClient the WebView follows links itself instead of passing them to
        // another app.
        mapImage.setWebViewClient(new WebViewClient());
        
        // Each fill replaces the previous listeners, so clicks always act on the most recently
        // shown entry.
        call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String number = naverLocalData.getPhoneNumber();
                // Spaces become '+', so "02 123 4567" dials "tel:02+123+4567".
                number = number.replaceAll(" ", "+");
                number = "tel:" + number.trim();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(number));
                mContext.startActivity(callIntent);
            }
        });

        navigation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = naverLocalData.getAddress();
                // Spaces become '+' so the address fits in the query, e.g. "1 Main St" becomes
                // "q=1+Main+St".
                address = address.replaceAll(" ", "+");
                address = "google.navigation:q=" + address;
                Intent intentGPS = new Intent(Intent.ACTION_VIEW);
                intentGPS.setData(Uri.parse(address));
                mContext.startActivity(intentGPS);
            }
        });
        url.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail URL is parsed as given, with no scheme added.
                String urll = naverLocalData.getDetailUrl();
                Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(urll));
                mContext.startActivity(intentWeb);
            }
        });
    }

    @Override
    public void onRetireWidget(Object object) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getWidgetId() {
        return 4;
    }

	@Override
	public int getApplicationId() {
		return mAppId;
	}

}
