/*
 * Turns one LocalSearchData result into an action: it either hands a place, address or phone
 * number to another app, shows an unsupported-feature popup, or fills a detail card for the first
 * POI item. The constructor checks once which of three navigation packages are installed and
 * stores the answers in three flags. onFinishInflate binds the child views, and initialize or
 * onUpdateWidget then pass the data to setData. setData picks a branch from the action name and
 * the device locale. In ko-KR the flags are tried in a fixed order, and when none is set a
 * google.navigation URI is used. The click listeners for the card follow the same routing.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.LocalSearchData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.UnsupportedFeaturesPopUp;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

//class extends Widget
public final class SamsungLocalSearchDetailWidget extends Widget<LocalSearchData>{
	/**
	 * Set by initialize and returned by getApplicationId; it stays 0 until initialize runs.
	 */
	private int appID;

    /** for displaying the ImageView  **/
    private ImageView imgYelp;

    /**
     * Container for the detail card. The default branch of setData shows it, while the
     * confirmed-navigate, confirmed-call and personal-destination actions hide it because they
     * hand off to another app instead. It is null until onFinishInflate binds it.
     */
    private ScrollView mScrollView;
    /** for displaying the name of the place **/
    private TextView titleView;
    /** for displaying the name of the address line 1 **/
    private TextView address1View;
    /** for displaying the name of the address line 2 **/
    private TextView address2View;
    /** for displaying the name of the distance from current location **/
    private TextView distanceView;
    /** for displaying the name of the phone number **/
    private TextView phoneNumberView;
    /** displaying ratings of the place **/
    private RatingBar ratingsView;

    /**
     * This and the three TextViews below act as buttons. They get click listeners only in the
     * default, detail-card branch of setData, and a listener from an earlier call stays in place
     * when a later call skips setting one.
     */
    private TextView buttonMap;

    private TextView buttonNavigate;

    private TextView buttonWeb;

    private TextView buttonCall;

    /**
     * Context passed to the constructor. Every package lookup, startActivity, startService and
     * sendBroadcast in this class and its listeners goes through it.
     */
    private Context mcontext;
    
    /**
     * These three flags are filled once in the constructor and never refreshed. Wherever they are
     * read, flag_Olleh_navi is checked first, then flag_TMap, then flag_U_Navi, so at most one
     * navigation app is used per action even if several are installed.
     */
    private boolean flag_Olleh_navi;
    private boolean flag_TMap;
    private boolean flag_U_Navi;

    /**
     * Stores the context before the package probes, because isPackageExisted reads mcontext.
     * Installing or removing an app after construction does not change the flags.
     */
    public SamsungLocalSearchDetailWidget(Context context, AttributeSet as){
        super(context, as);
        this.mcontext = context;

        // Each probe costs one PackageManager query. A missing package gives false rather than an
        // exception.
        flag_Olleh_navi = isPackageExisted("kt.navi");
        flag_TMap = isPackageExisted("com.skt.skaf.l001mtm091");
        flag_U_Navi = isPackageExisted("com.mnsoft.lgunavi");
    }

    /**
     * Stores the application id and fills the view only when object is non-null. decor and
     * listener are not used here. With a null object the card keeps whatever state it had after
     * inflation.
     */
    @Override
    public void initialize(LocalSearchData object,
            WidgetDecorator decor,
            WidgetActionListener listener, int AppID) {
    	appID = AppID;
    	// View.setTag keeps a single tag, so the call that follows replaces this one, and the tag
    	// ends up as getWidgetId(), which is 1.
    	setTag(appID);
        setTag(this.getWidgetId());
        if(object != null){
            setData(object);
        }


    }

    /**
     * Returns true when PackageManager.getPackageInfo finds the package and false when it throws
     * NameNotFoundException. The GET_META_DATA flag only changes what is loaded, not whether the
     * lookup succeeds.
     */
    private boolean isPackageExisted(String targetPackage){
        PackageManager pm=mcontext.getPackageManager();
        boolean isExisted = false;

        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            isExisted = true;

        } catch (PackageManager.NameNotFoundException e)
        {
            isExisted = false;

        }

        return isExisted;
    }

    /**
     * Dispatches on object.getActionName(), compared without regard to case. ko-KR with "List POI
     * Items - Empty" comes first. Every action except the time and distance requests goes into a
     * long else-if chain, and those two requests get the popup at the end. object must be non-null
     * because its action name is read on every path.
     */
    private void setData(LocalSearchData object){

        // The locale match ignores case, so "KO-kr" also takes this branch. Outside ko-KR, "List
        // POI Items - Empty" falls through to the chain below and, matching none of its names,
        // ends in the detail-card branch.
        if(DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")
                && object.getActionName().equalsIgnoreCase("List POI Items - Empty")) {

            // Two cases are handled. A business name without a city searches by name alone, and a
            // name with a city searches "name,city,state". An empty business name matches neither
            // case, so nothing is launched. Each getter must return non-null, since isEmpty is
            // called on it directly.
            if (!object.getRequestedBusinessName().isEmpty() && object.getRequestedCity().isEmpty()) {
                String finalAddress = object.getRequestedBusinessName();
                if (finalAddress != null) {
                    if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                        // Navigation apps are tried in flag order. Only the first installed one is
                        // used, and the google.navigation intent is the fallback when none is
                        // present.
                        if (flag_Olleh_navi) {

                            // This app is reached through a broadcast, not an activity.
                            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers of
                            // an app that has not been launched since install or since it was
                            // force-stopped. The search text goes in LINK_SEARCH_WORD unchanged.
                            Intent intentToLaunch = new Intent("kt.navi.OLLEH_NAVIGATION");
                            intentToLaunch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            intentToLaunch.putExtra("CALLER_PACKAGE_NAME", "com.samsung.voiceserviceplatform");
                            intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
                            intentToLaunch.putExtra("LINK_SEARCH_WORD", finalAddress);
                            mcontext.sendBroadcast(intentToLaunch);
                        } else if (flag_TMap) {

                            Intent intentToLaunch = new Intent();
                            intentToLaunch.setClassName("com.skt.skaf.l001mtm091","com.skt.tmap.activity.TmapIntroActivity");

                            intentToLaunch.setData(Uri.parse(String.valueOf("tmap://search?name="+ finalAddress)));

                            try {

                                mcontext.startActivity(intentToLaunch);

                            } catch (ActivityNotFoundException ex) {

                                ex.printStackTrace();

                            }

                        } else if (flag_U_Navi) {

                            // versionCode stays 0 if the lookup fails, which selects the
                            // plain-start branch below.
                            Intent intentToLaunch = null;
                            int versionCode = 0;
                            try{
                                versionCode = mcontext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
                            }catch(PackageManager.NameNotFoundException e){
                                e.printStackTrace();
                            }
                            // newer versions take the search word as extras, older ones are only started
                            if(versionCode>1){
                                intentToLaunch = new Intent("com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
                                int REQUEST_TO_MAPPYSMART = 0x10000;

                                intentToLaunch.putExtra("com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART", REQUEST_TO_MAPPYSMART);
                                intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_KIND", "poi");
                                intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_VALUE", finalAddress);
                            }else{

                                intentToLaunch = new Intent();
                                intentToLaunch.setClassName("com.mnsoft.lgunavi","com.mnsoft.offboardnavi.DispatcherActivity");

                            }
                            // The catch covers every Exception from startService, so a rejected
                            // service start is printed and the method returns normally.
                            try {
                                mcontext.startService(intentToLaunch);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            // Spaces become '+'; for example "Seoul Station" gives
                            // "google.navigation:q=Seoul+Station". No other characters are
                            // escaped.
                            String data = "google.navigation:q=" + finalAddress.replaceAll(" ", "+");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(data));
                            try {

                                mcontext.startActivity(intent);

                            } catch (ActivityNotFoundException ex) {

                                ex.printStackTrace();
                            }
                        }

                    } else {

                        String data = "google.navigation:q=" + finalAddress.replaceAll(" ", "+");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(data));
                        try {

                            mcontext.startActivity(intent);

                        } catch (ActivityNotFoundException ex) {

                            ex.printStackTrace();
                        }
                    }
                }
            } else if (!object.getRequestedBusinessName().isEmpty() && !object.getRequestedCity().isEmpty()) {
                // The three parts are joined with commas even when state is empty. For example
                // "Cafe", "Busan" and "" give "Cafe,Busan,", and that string is passed unchanged
                // to each navigation route.
                String finalAddress = object.getRequestedBusinessName() + "," + object.getRequestedCity() + "," + object.getRequestedState();
                if (finalAddress != null) {
                    if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                        if (flag_Olleh_navi) {

                            Intent intentToLaunch = new Intent("kt.navi.OLLEH_NAVIGATION");
                            intentToLaunch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            intentToLaunch.putExtra("CALLER_PACKAGE_NAME", "com.samsung.voiceserviceplatform");
                            intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
                            intentToLaunch.putExtra("LINK_SEARCH_WORD", finalAddress);
                            mcontext.sendBroadcast(intentToLaunch);
                        } else if (flag_TMap) {

                            Intent intentToLaunch = new Intent();
                            intentToLaunch.setClassName("com.skt.skaf.l001mtm091","com.skt.tmap.activity.TmapIntroActivity");

                            intentToLaunch.setData(Uri.parse(String.valueOf("tmap://search?name="+ finalAddress)));

                            try {

                                mcontext.startActivity(intentToLaunch);

                            } catch (ActivityNotFoundException ex) {

                                ex.printStackTrace();

                            }

                        } else if (flag_U_Navi) {

                            Intent intentToLaunch = null;
                            int versionCode = 0;
                            try{
                                versionCode = mcontext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
                            }catch(PackageManager.NameNotFoundException e){
                                e.printStackTrace();
                            }
                            // newer versions take the search word as extras, older ones are only started
                            if(versionCode>1){
                                intentToLaunch = new Intent("com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
                                int REQUEST_TO_MAPPYSMART = 0x10000;

                                intentToLaunch.putExtra("com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART", REQUEST_TO_MAPPYSMART);
                                intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_KIND", "poi");
                                intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_VALUE", finalAddress);
                            }else{

                                intentToLaunch = new Intent();
                                intentToLaunch.setClassName("com.mnsoft.lgunavi","com.mnsoft.offboardnavi.DispatcherActivity");

                            }
                            try {
                                mcontext.startService(intentToLaunch);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            String data = "google.navigation:q=" + finalAddress.replaceAll(" ", "+");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(data));
                            try {

                                mcontext.startActivity(intent);

                            } catch (ActivityNotFoundException ex) {

                                ex.printStackTrace();
                            }
                        }

                    } else {

                        String data = "google.navigation:q=" + finalAddress.replaceAll(" ", "+");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(data));
                        try {

                            mcontext.startActivity(intent);

                        } catch (ActivityNotFoundException ex) {

                            ex.printStackTrace();
                        }
                    }
                }
            }

        } else if (!(object.getActionName().equalsIgnoreCase("Time To Destination Request")) && !(object.getActionName().equalsIgnoreCase("Distance To Destination Request"))) {
                    // Cancel Route, Reverse Route and Add POI Item to Favorites only show
                    // UnsupportedFeaturesPopUp, each with its own label string, and change no
                    // view.
                    if (object.getActionName().equalsIgnoreCase("Cancel Route")) {

                        new UnsupportedFeaturesPopUp().showPopUp("Cancel Route");

                    } else if (object.getActionName().equalsIgnoreCase("Reverse Route")) {

                        new UnsupportedFeaturesPopUp().showPopUp("Reverse Route");

                    } else if (object.getActionName().equalsIgnoreCase("Find Landmark")) {
                        // A landmark is handled only when its name is non-empty; an empty name
                        // does nothing. In ko-KR the name goes through the usual navigation-app
                        // order, while other locales use the map search described below.
                        if (!object.getRequestedLandmarkName().isEmpty()) {
                            String finalAddress = object.getRequestedLandmarkName();
                            if (finalAddress != null) {
                                if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                                    if (flag_Olleh_navi) {

                                        Intent intentToLaunch = new Intent("kt.navi.OLLEH_NAVIGATION");
                                        intentToLaunch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                        intentToLaunch.putExtra("CALLER_PACKAGE_NAME", "com.samsung.voiceserviceplatform");
                                        intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
                                        intentToLaunch.putExtra("LINK_SEARCH_WORD", finalAddress);
                                        mcontext.sendBroadcast(intentToLaunch);
                                    } else if (flag_TMap) {

                                        Intent intentToLaunch = new Intent();
                                        intentToLaunch.setClassName("com.skt.skaf.l001mtm091","com.skt.tmap.activity.TmapIntroActivity");

                                        intentToLaunch.setData(Uri.parse(String.valueOf("tmap://search?name="+ finalAddress)));

                                        try {

                                            mcontext.startActivity(intentToLaunch);

                                        } catch (ActivityNotFoundException ex) {

                                            ex.printStackTrace();

                                        }

                                    } else if (flag_U_Navi) {

                                        Intent intentToLaunch = null;
                                        int versionCode = 0;
                                        try{
                                            versionCode = mcontext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
                                        }catch(PackageManager.NameNotFoundException e){
                                            e.printStackTrace();
                                        }
                                        // newer versions take the search word as extras, older ones are only started
                                        if(versionCode>1){
                                            intentToLaunch = new Intent("com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
                                            int REQUEST_TO_MAPPYSMART = 0x10000;

                                            intentToLaunch.putExtra("com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART", REQUEST_TO_MAPPYSMART);
                                            intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_KIND", "poi");
                                            intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_VALUE", finalAddress);
                                        }else{

                                            intentToLaunch = new Intent();
                                            intentToLaunch.setClassName("com.mnsoft.lgunavi","com.mnsoft.offboardnavi.DispatcherActivity");

                                        }
                                        try {
                                            mcontext.startService(intentToLaunch);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        String data = "google.navigation:q=" + finalAddress.replaceAll(" ", "+");
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(data));
                                        try {

                                            mcontext.startActivity(intent);

                                        } catch (ActivityNotFoundException ex) {

                                            ex.printStackTrace();
                                        }
                                    }

                                } else {

                                    // Outside ko-KR a landmark is searched on a map with
                                    // "geo:0,0?q=" rather than navigated to. An
                                    // ActivityNotFoundException is printed, as on the other paths.
                                    String data = "geo:0,0?q=" + finalAddress.replaceAll(" ", "+");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(data));
                                    try {
                                        mcontext.startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            }

                        }
                    } else if (object.getActionName().equalsIgnoreCase("Add POI Item to Favorites")) {

                        new UnsupportedFeaturesPopUp().showPopUp("AddPoiItemToFavorite");

                    } else if (object.getActionName().equalsIgnoreCase("Navigate to POI Item - Confirmed")) {

                        // Reads element 0 of getmPoiItems(), so the list must hold at least one
                        // item. The action runs only when that item's address is non-null and
                        // non-empty, and otherwise nothing happens and the card stays as it was.
                        if ((object.getmPoiItems().get(0).getAddress() != null) && !(object.getmPoiItems().get(0).getAddress().isEmpty())) {

                            // The card is hidden before any launch, so it stays hidden even if no
                            // app handles the intent.
                            mScrollView.setVisibility(View.GONE);


                            // Joins address, city, state and country with commas; for example "1
                            // Main St", "Suwon", "", "KR" gives "1 Main St,Suwon,,KR". Unlike the
                            // branches above, spaces here are not replaced with '+'.
                            String data = object.getmPoiItems().get(0).getAddress() + "," + object.getmPoiItems().get(0).getCity() + "," + object.getmPoiItems().get(0).getState() + "," + object.getmPoiItems().get(0).getCountry();

                            if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                                if (flag_Olleh_navi) {

                                    Intent intentToLaunch = new Intent("kt.navi.OLLEH_NAVIGATION");
                                    intentToLaunch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                    intentToLaunch.putExtra("CALLER_PACKAGE_NAME", "com.samsung.voiceserviceplatform");
                                    intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
                                    intentToLaunch.putExtra("LINK_SEARCH_WORD", data);
                                    mcontext.sendBroadcast(intentToLaunch);
                                } else if (flag_TMap) {
                                    Intent intentToLaunch = new Intent();
                                    intentToLaunch.setClassName("com.skt.skaf.l001mtm091","com.skt.tmap.activity.TmapIntroActivity");

                                    intentToLaunch.setData(Uri.parse(String.valueOf("tmap://search?name="+ data)));

                                    try {

                                        mcontext.startActivity(intentToLaunch);

                                    } catch (ActivityNotFoundException ex) {

                                        ex.printStackTrace();

                                    }
                                } else if (flag_U_Navi) {

                                    Intent intentToLaunch = null;
                                    int versionCode = 0;
                                    try{
                                        versionCode = mcontext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
                                    }catch(PackageManager.NameNotFoundException e){
                                        e.printStackTrace();
                                    }
                                    // newer versions take the search word as extras, older ones are only started
                                    if(versionCode>1){
                                        intentToLaunch = new Intent("com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
                                        int REQUEST_TO_MAPPYSMART = 0x10000;

                                        intentToLaunch.putExtra("com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART", REQUEST_TO_MAPPYSMART);
                                        intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_KIND", "poi");
                                        intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_VALUE", data);
                                    }else{

                                        intentToLaunch = new Intent();
                                        intentToLaunch.setClassName("com.mnsoft.lgunavi","com.mnsoft.offboardnavi.DispatcherActivity");

                                    }
                                    try {
                                        mcontext.startService(intentToLaunch);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    // The joined address is appended as is, so spaces reach
                                    // Uri.parse unchanged in this path.
                                    String map = "google.navigation:q=" + data;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(map));
                                    try {

                                        mcontext.startActivity(intent);

                                    } catch (ActivityNotFoundException ex) {

                                        ex.printStackTrace();

                                    }

                                }

                            } else {

                                String map = "google.navigation:q=" + data;
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(map));
                                try {

                                    mcontext.startActivity(intent);

                                } catch (ActivityNotFoundException ex) {

                                    ex.printStackTrace();

                                }
                            }

                        }


                    } else if (object.getActionName().equalsIgnoreCase("Show on Map")) {


                        // Show on Map uses getLocation(). A null location does nothing, and an
                        // empty one still starts a map search with an empty query.
                        String data = object.getLocation();

                        if (data != null) {

                            // For example "Main Street" gives "geo:0,0?q=Main+Street". The 0,0
                            // coordinates combined with q make the map app search by text rather
                            // than open a fixed point.
                            String map = "geo:0,0?q=" + data.replaceAll(" ", "+");


                            // Logs the final geo URI under the tag used throughout this class.
                            Log.d("LocalSearchDetail", map);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(map));
                            try {

                                mcontext.startActivity(intent);

                            } catch (ActivityNotFoundException ex) {

                                ex.printStackTrace();

                            }
                        }


                    } else if (object.getActionName().equalsIgnoreCase("Get Directions Between Locations")) {


                        // Source and requested city are concatenated without encoding; for example
                        // "A" and "B" give "...?saddr=A&daddr=B". Because a component is set
                        // explicitly, the intent fails with ActivityNotFoundException, which is
                        // printed, when that activity is missing.
                        String data = "http://maps.google.com/maps?saddr=" + object.getSource() + "&daddr=" + object.getRequestedCity();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        intent.setData(Uri.parse(data));


                        try {

                            mcontext.startActivity(intent);

                        } catch (ActivityNotFoundException ex) {

                            ex.printStackTrace();

                        }
                    } else if (object.getActionName().equalsIgnoreCase("Navigate to Location")) {
                        // getLocation() supplies the destination; null does nothing. The location
                        // string is logged before routing.
                        String finalAddress = object.getLocation();

                        if (finalAddress != null) {
                            Log.d("LocalSearchDetail",finalAddress);

                            if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {

                                if (flag_Olleh_navi) {
                                    Intent intentToLaunch = new Intent("kt.navi.OLLEH_NAVIGATION");
                                    intentToLaunch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                    intentToLaunch.putExtra("CALLER_PACKAGE_NAME", "com.vlingo.midas");
                                    intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
                                    intentToLaunch.putExtra("LINK_SEARCH_WORD", finalAddress);
                                    mcontext.sendBroadcast(intentToLaunch);

                                } else if (flag_TMap) {
                                    String strUrl = "tmap://search?name=" +finalAddress ;
                                    Intent intentToLaunch = new Intent("android.intent.action.TMAP4_START") ;
                                    intentToLaunch.putExtra("url", strUrl) ;
                                    mcontext.sendBroadcast(intentToLaunch);

                                } else if (flag_U_Navi) {
                                    Intent intentToLaunch = null;
                                    int versionCode = 0;
                                    try {
                                        versionCode = mcontext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // newer versions take the search word as extras, older ones are only started
                                    if (versionCode > 1) {
                                        intentToLaunch = new Intent("com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
                                        int REQUEST_TO_MAPPYSMART = 0x10000;

                                        intentToLaunch.putExtra("com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART", REQUEST_TO_MAPPYSMART);
                                        intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_KIND", "poi");
                                        intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_VALUE", finalAddress);
                                    } else {

                                        intentToLaunch = new Intent();
                                        intentToLaunch.setClassName("com.mnsoft.lgunavi", "com.mnsoft.offboardnavi.DispatcherActivity");

                                    }
                                    try {
                                        mcontext.startService(intentToLaunch);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    String data = "google.navigation:q=" + finalAddress.replaceAll(" ", "+");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(data));

                                    try {

                                        mcontext.startActivity(intent);

                                    } catch (ActivityNotFoundException ex) {

                                        ex.printStackTrace();

                                    }
                                }

                            } else {
                                String data = "google.navigation:q=" + finalAddress.replaceAll(" ", "+");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(data));

                                // Only this non-ko-KR path pins the explicit maps activity, so it
                                // fails with ActivityNotFoundException when that activity is
                                // missing, even if another app could open the google.navigation
                                // URI.
                                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                                try {

                                    mcontext.startActivity(intent);

                                } catch (ActivityNotFoundException ex) {

                                    ex.printStackTrace();

                                }
                            }

                        }
                    } else if (object.getActionName().equalsIgnoreCase("Get Location")) {

                        // Reverse-geocodes the object's latitude and longitude to one address
                        // line, using the default locale. address remains null on any caught
                        // failure or when no result comes back.
                        String address = null;
                        Geocoder geocoder;
                        geocoder = new Geocoder(mcontext, Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            // Asks for at most one result. Only NumberFormatException and
                            // IOException are caught. A null latitude or longitude throws out of
                            // this block; an empty result list leaves address null. After either
                            // caught failure, address stays null.
                            addresses = geocoder.getFromLocation(Double.parseDouble(object.getLatitude()), Double.parseDouble(object.getLongitude()), 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        // In ko-KR the routes read address. Each of the three navigation apps
                        // receives it even when it is null, but the google.navigation fallback
                        // runs only when it is non-null, so a failed lookup with no navigation app
                        // installed launches nothing.
                        if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {

                            if(address != null){
                                address.replaceAll(" ", "+");
                            }

                            if (flag_Olleh_navi) {

                                Intent intentToLaunch = new Intent("kt.navi.OLLEH_NAVIGATION");
                                intentToLaunch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                intentToLaunch.putExtra("CALLER_PACKAGE_NAME", "com.samsung.voiceserviceplatform");
                                intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
                                intentToLaunch.putExtra("LINK_SEARCH_WORD", address);
                                mcontext.sendBroadcast(intentToLaunch);
                            } else if (flag_TMap) {

                                Intent intentToLaunch = new Intent();
                                intentToLaunch.setClassName("com.skt.skaf.l001mtm091","com.skt.tmap.activity.TmapIntroActivity");

                                intentToLaunch.setData(Uri.parse(String.valueOf("tmap://search?name="+ address)));

                                try {

                                    mcontext.startActivity(intentToLaunch);

                                } catch (ActivityNotFoundException ex) {

                                    ex.printStackTrace();

                                }

                            } else if (flag_U_Navi) {

                                Intent intentToLaunch = null;
                                int versionCode = 0;
                                try {
                                    versionCode = mcontext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // newer versions take the search word as extras, older ones are only started
                                if (versionCode > 1) {
                                    intentToLaunch = new Intent("com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
                                    int REQUEST_TO_MAPPYSMART = 0x10000;

                                    intentToLaunch.putExtra("com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART", REQUEST_TO_MAPPYSMART);
                                    intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_KIND", "poi");
                                    intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_VALUE", address);
                                } else {

                                    intentToLaunch = new Intent();
                                    intentToLaunch.setClassName("com.mnsoft.lgunavi", "com.mnsoft.offboardnavi.DispatcherActivity");

                                }
                                try {
                                    mcontext.startService(intentToLaunch);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (address != null) {
                                String data = "google.navigation:q=" + address.replaceAll(" ", "+");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(data));

                                try {

                                    mcontext.startActivity(intent);

                                } catch (ActivityNotFoundException ex) {

                                    ex.printStackTrace();

                                }

                            }

                        } else {

                            // Outside ko-KR the geocoded address is not used. The raw strings are
                            // joined instead; for example "37.5" and "127.0" give
                            // "geo:37.5,127.0".
                            String data = "geo:" + object.getLatitude() + "," + object.getLongitude();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(data));

                            try {

                                mcontext.startActivity(intent);

                            } catch (ActivityNotFoundException ex) {

                                ex.printStackTrace();
                            }

                        }
                    } else if (object.getActionName().equalsIgnoreCase("Call POI Item - Confirmed")) {
                        // Uses element 0 of getmPoiItems() and runs only when that item's phone
                        // number is non-null and non-empty. Otherwise nothing happens and the card
                        // is not hidden.
                        if ((object.getmPoiItems().get(0).getPhoneNumber() != null) && !(object.getmPoiItems().get(0).getPhoneNumber().isEmpty())) {
                            mScrollView.setVisibility(View.GONE);

                            // For example "02 123 4567" gives "tel:02+123+4567". trim runs after
                            // the replacement, so it only removes whitespace characters other than
                            // plain spaces.
                            String phoneNumber = object.getmPoiItems().get(0).getPhoneNumber().replaceAll(" ", "+");

                            String telephoneNoUri = "tel:" + phoneNumber.trim();

                            // ACTION_CALL places the call directly rather than opening the dialer.
                            // Only ActivityNotFoundException is caught around the launch.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(telephoneNoUri));

                            try {
                                mcontext.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (object.getActionName().equalsIgnoreCase("Navigate to Personal Destination")) {

                        // The stored place is fetched through DataManager. The card is hidden
                        // whether or not a result comes back. A non-null result is cast to
                        // LocalSearchData, and its getMyplace_address() must be non-empty for any
                        // launch to happen.
                        Object localSearchData = DataManager.getInstance().dataActionExecutor(232, object, null);
                        mScrollView.setVisibility(View.GONE);

                        if (localSearchData != null) {
                            LocalSearchData mLocalSearchData = (LocalSearchData) localSearchData;
                            String data = mLocalSearchData.getMyplace_address();

                            if ((data != null) && !(data.isEmpty())) {
                                if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                                    if (flag_Olleh_navi) {

                                        Intent intentToLaunch = new Intent("kt.navi.OLLEH_NAVIGATION");
                                        intentToLaunch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                        intentToLaunch.putExtra("CALLER_PACKAGE_NAME", "com.samsung.voiceserviceplatform");
                                        intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
                                        intentToLaunch.putExtra("LINK_SEARCH_WORD", data);
                                        mcontext.sendBroadcast(intentToLaunch);
                                    } else if (flag_TMap) {

                                        Intent intentToLaunch = new Intent();
                                        intentToLaunch.setClassName("com.skt.skaf.l001mtm091","com.skt.tmap.activity.TmapIntroActivity");

                                        intentToLaunch.setData(Uri.parse(String.valueOf("tmap://search?name="+ data)));

                                        try {

                                            mcontext.startActivity(intentToLaunch);

                                        } catch (ActivityNotFoundException ex) {

                                            ex.printStackTrace();

                                        }
                                    } else if (flag_U_Navi) {

                                        Intent intentToLaunch = null;
                                        int versionCode = 0;
                                        try {
                                            versionCode = mcontext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // newer versions take the search word as extras, older ones are only started
                                        if (versionCode > 1) {
                                            intentToLaunch = new Intent("com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
                                            int REQUEST_TO_MAPPYSMART = 0x10000;

                                            intentToLaunch.putExtra("com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART", REQUEST_TO_MAPPYSMART);
                                            intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_KIND", "poi");
                                            intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_VALUE", data);
                                        } else {

                                            intentToLaunch = new Intent();
                                            intentToLaunch.setClassName("com.mnsoft.lgunavi", "com.mnsoft.offboardnavi.DispatcherActivity");

                                        }
                                        try {
                                            mcontext.startService(intentToLaunch);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        // The stored address is appended without replacing spaces,
                                        // the same as in the confirmed-navigate branch.
                                        String map = "google.navigation:q=" + data;
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(map));
                                        try {

                                            mcontext.startActivity(intent);

                                        } catch (ActivityNotFoundException ex) {

                                            ex.printStackTrace();

                                        }
                                    }

                                } else {

                                    String map = "google.navigation:q=" + data;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(map));

                                    try {

                                        mcontext.startActivity(intent);

                                    } catch (ActivityNotFoundException ex) {

                                        ex.printStackTrace();

                                    }
                                }

                            }
                        }
                    } else {
                        // Detail-card branch for every unmatched action name. imgYelp is made
                        // visible here and then hidden again in ko-KR, so its final state depends
                        // only on the locale.
                        imgYelp.setVisibility(View.VISIBLE);

                        if(DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                            imgYelp.setVisibility(View.GONE);
                        }

                        mScrollView.setVisibility(View.VISIBLE);


                        // All fields come from element 0 of getmPoiItems(). getPhoneNumber() and
                        // getUserRating() must be non-null here because trim is called on them.
                        titleView.setText(object.getmPoiItems().get(0).getPoiName());
                        address1View.setText(object.getmPoiItems().get(0).getAddress());
                        if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                            address2View.setText("");
                            // The unit is chosen by locale and appended to the raw distance text;
                            // for example "1.2" shows "1.2 km" in ko-KR and "1.2 mi" elsewhere.
                            // ko-KR also clears the second address line.
                            distanceView.setText(object.getmPoiItems().get(0).getDistance() + " km");
                        } else {
                            // Produces, for example, "Suwon, Gyeonggi,KR": a comma and space after
                            // the city but only a comma before the country.
                            address2View.setText(object.getmPoiItems().get(0).getCity() + ", " + object.getmPoiItems().get(0).getState() + "," + object.getmPoiItems().get(0).getCountry());
                            distanceView.setText(object.getmPoiItems().get(0).getDistance() + " mi");
                        }
                        // The phone row is shown only when the number has text after trimming. A
                        // blank number hides the row, but the call button still receives a
                        // listener below.
                        if (!(object.getmPoiItems().get(0).getPhoneNumber().trim().equalsIgnoreCase(""))) {
                            phoneNumberView.setVisibility(View.VISIBLE);
                            phoneNumberView.setText(object.getmPoiItems().get(0).getPhoneNumber());
                        } else {
                            phoneNumberView.setVisibility(View.GONE);
                        }

                        // A blank rating leaves the bar untouched. A numeric string such as "4.5"
                        // sets 4.5f, and a non-numeric string is printed and also leaves the bar
                        // unchanged.
                        if (!(object.getmPoiItems().get(0).getUserRating().trim().equalsIgnoreCase(""))) {
                            try {
                              ratingsView.setRating((float) Double.parseDouble(object.getmPoiItems().get(0).getUserRating()));
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }


                        // Each button gets a listener only when its source value is non-null. The
                        // call, map and web listeners each rely on this guard because they
                        // dereference their string without checking it.
                        if((object.getmPoiItems().get(0).getPhoneNumber()) != null) {
                            buttonCall.setOnClickListener(new CallClickListener(object.getmPoiItems().get(0).getPhoneNumber()));
                        }

                        if((object.getmPoiItems().get(0).getAddress() != null )) {
                            buttonMap.setOnClickListener(new MapClickListener(object.getmPoiItems().get(0).getAddress()));
                        }

                        // The navigate button receives the full "address,city,state,country"
                        // string, while the map button receives only the street address.
                        if((object.getmPoiItems().get(0).getAddress() != null )) {

                            String from = object.getmPoiItems().get(0).getAddress() + "," + object.getmPoiItems().get(0).getCity() + "," + object.getmPoiItems().get(0).getState() + "," + object.getmPoiItems().get(0).getCountry();
                            buttonNavigate.setOnClickListener(new NavigateClickListener(from));
                        }


                        if((object.getmPoiItems().get(0).getBusinessURL()) != null) {
                            buttonWeb.setOnClickListener(new WebClickListener(object.getmPoiItems().get(0).getBusinessURL()));
                        }
                    }
        } else {
            // One popup label covers both the time and distance requests.
            new UnsupportedFeaturesPopUp().showPopUp("Time/Distance To Destination");

        }
    }

    /**
     * Forwards the click details to DataManager with the same numeric id used in the
     * personal-destination lookup.
     */
    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

        DataManager.getInstance().sendUserClickEvent(232, mClickEventDetails);
    }

    /**
     * Cancels retirement before rendering. data is cast without a check and passed to setData,
     * which reads its action name, so it must be a non-null LocalSearchData; initialize, by
     * contrast, skips null.
     */
    @Override
    public View onUpdateWidget(Object data) {
        super.cancelRetire();
        LocalSearchData mLocalSearchData = (LocalSearchData)data;
        setData(mLocalSearchData);
        // Returns null; this widget updates its own views in place instead of supplying a
        // replacement view.
        return null;
    }

    /**
     * Does nothing on retirement. Listeners and views keep their last state.
     */
    @Override
    public void onRetireWidget(Object data) {

    }




    @Override
    public int getApplicationId() {
    	
    	return appID;
    }


    @Override
    public int getWidgetId() {
        return 1;   // Local Search Detail widget ID is 1
    }


    /**
     * Binds every child view once the layout is inflated. This must happen before setData runs,
     * since most branches of setData dereference these fields.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imgYelp = (ImageView) this.findViewById(R.id.image_yelp);
        mScrollView = (ScrollView)this.findViewById(R.id.local_search_detail);
        titleView = (TextView) this.findViewById(R.id.text_title);
        address1View = (TextView) this.findViewById(R.id.text_address_line1);
        address2View = (TextView) this.findViewById(R.id.text_address_line2);
        distanceView = (TextView) this.findViewById(R.id.text_distance);
        phoneNumberView = (TextView) this.findViewById(R.id.text_phone_number);
        ratingsView = (RatingBar) this.findViewById(R.id.ratings);

        buttonMap = (TextView)this.findViewById(R.id.directionText);
        buttonNavigate = (TextView)this.findViewById(R.id.navigateText);
        buttonWeb  = (TextView)this.findViewById(R.id.moreText);
        buttonCall = (TextView)this.findViewById(R.id.callText);

    }

    /**
     * Opens the POI's business URL in whatever app handles ACTION_VIEW for it.
     */
    private class WebClickListener implements View.OnClickListener {
        Intent intent;
        private String url = null;

        public WebClickListener(String url) {
            this.url = url;
        }
        @Override
        public void onClick(View v) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse(url));

            try {

                mcontext.startActivity(intent);

            } catch (ActivityNotFoundException ex) {

                ex.printStackTrace();

            }
        }
    }

    /**
     * Repeats setData's navigation order for the card's navigate button, using the flags as they
     * were set at construction.
     */
    private class NavigateClickListener implements View.OnClickListener {
        Intent intent;
        private String address = null;

        public NavigateClickListener(String address) {
            this.address = address;
        }
        @Override
        public void onClick(View v) {
            // Only a non-null address launches anything. The address is passed on unencoded, and
            // in the google.navigation URIs below spaces are not replaced.
            if(address != null) {


                if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                    if (flag_Olleh_navi) {

                        Intent intentToLaunch = new Intent("kt.navi.OLLEH_NAVIGATION");
                        intentToLaunch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        intentToLaunch.putExtra("CALLER_PACKAGE_NAME", "com.samsung.voiceserviceplatform");
                        intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
                        intentToLaunch.putExtra("LINK_SEARCH_WORD", address);
                        mcontext.sendBroadcast(intentToLaunch);
                    } else if (flag_TMap) {

                        Intent intentToLaunch = new Intent();
                        intentToLaunch.setClassName("com.skt.skaf.l001mtm091","com.skt.tmap.activity.TmapIntroActivity");

                        intentToLaunch.setData(Uri.parse(String.valueOf("tmap://search?name="+ address)));

                        try {

                            mcontext.startActivity(intentToLaunch);

                        } catch (ActivityNotFoundException ex) {

                            ex.printStackTrace();

                        }
                    } else if (flag_U_Navi) {

                        Intent intentToLaunch = null;
                        int versionCode = 0;
                        try {
                            versionCode = mcontext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // newer versions take the search word as extras, older ones are only started
                        if (versionCode > 1) {
                            intentToLaunch = new Intent("com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
                            int REQUEST_TO_MAPPYSMART = 0x10000;

                            intentToLaunch.putExtra("com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART", REQUEST_TO_MAPPYSMART);
                            intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_KIND", "poi");
                            intentToLaunch.putExtra("com.mnsoft.mappy.extra.EXTRA_VALUE", address);
                        } else {

                            intentToLaunch = new Intent();
                            intentToLaunch.setClassName("com.mnsoft.lgunavi", "com.mnsoft.offboardnavi.DispatcherActivity");

                        }
                        try {
                            mcontext.startService(intentToLaunch);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        String map = "google.navigation:q=" + address;
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(map));
                        try {

                            mcontext.startActivity(intent);

                        } catch (ActivityNotFoundException ex) {

                            ex.printStackTrace();

                        }

                    }

                } else {

                    String map = "google.navigation:q=" + address;
                    intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData(Uri.parse(map));

                    try {

                        mcontext.startActivity(intent);

                    } catch (ActivityNotFoundException ex) {

                        ex.printStackTrace();

                    }
                }
            }

        }
    }

    /**
     * Opens a map search for the POI's street address when the map button is tapped.
     */
    private class MapClickListener implements View.OnClickListener {
        Intent intent;
        private String address = null;

        public MapClickListener(String address) {
            this.address = address;
        }
        @Override
        public void onClick(View v) {
            // address is non-null because setData creates this listener only for a non-null
            // address. For example "1 Main St" gives "geo:0,0?q=1+Main+St".
            String data = address.replaceAll(" ", "+");
            String map = "geo:0,0?q=" + data;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(map));
            try {

                mcontext.startActivity(intent);

            } catch (ActivityNotFoundException ex) {

                ex.printStackTrace();

            }
        }
    }

    /**
     * Places a direct call to the POI's number when the call button is tapped.
     */
    private class CallClickListener implements View.OnClickListener {
        Intent intent;
        private String phoneNumber = null;

        public CallClickListener(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
        @Override
        public void onClick(View v) {

            // Overwrites the stored field. Once spaces are gone a later click yields the same
            // number; for example "031 200 1" becomes "031+200+1" and then "tel:031+200+1".
            phoneNumber = phoneNumber.replaceAll(" ", "+");

            String telephoneNoUri = "tel:" + phoneNumber.trim();

            // As in setData's confirmed-call branch, this uses ACTION_CALL, and only
            // ActivityNotFoundException is caught around the launch.
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(telephoneNoUri));
            try {

                mcontext.startActivity(intent);

            } catch (ActivityNotFoundException ex) {

                ex.printStackTrace();

            }
        }
    }


}
