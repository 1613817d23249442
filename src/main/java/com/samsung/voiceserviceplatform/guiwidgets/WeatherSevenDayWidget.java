/*
 * Renders a weather forecast held in a WeatherData: a header with today's icon, city, date and
 * high/low, plus six slots for the following days, each with a label, icon and high/low.
 * onFinishInflate must run first, since it looks up every view and makes this widget the click
 * listener for the header, the logo and the six day rows. initialize and onUpdateWidget keep the
 * WeatherData in the data field and draw it through onComplete, and onClick reads that same field
 * to open a day's mobile link through an ACTION_VIEW intent. setLandscapeWidget and
 * setPortraitWidget restyle the header from isNightmode, so that flag must be set before they run.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.DayNightTime;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.database.WeatherData;
import com.samsung.voiceserviceplatform.database.WeatherInfoUtil;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherSevenDayWidget extends Widget<WeatherData> implements View.OnClickListener {
    private int widgetId;
    private int AppID;
    private String TAG = "WeatherSevenDayWidget";
    /**
     * The three lists share positions: index k holds the label, icon and high/low text of day
     * entry k+1, whose row onClick handles as child_layout(k+1).
     */
    protected ArrayList<TextView> weekday;
    protected ArrayList<ImageView> weatherImage;
    protected ArrayList<TextView> maxMinTemperature;
    protected TextView citi_name;
    protected TextView date_value;
    protected TextView climate_name;
    protected TextView maxTemperatureOneDay1;
    protected TextView minTemperatureOneDay1;
    protected TextView mCurrentTemp;
    protected TextView mUnit_meter_F;
    protected TextView mUnit_meter_C;
    protected TextView divider;
    protected boolean isMultiwindow = false;
    /**
     * Read in onComplete, where together with isNightmode it picks the colour of the day labels.
     */
    protected boolean isCarMode = false;
    protected boolean isNightmode = false;
    protected ImageView degreeImage;
    protected TextView temperatureMode;
    protected TextView temperatureValue;
    protected TextView humidityValue;
    protected TextView rainchanceValue;
    protected TextView windspeedValue;
    protected ImageView humidityImage;
    /**
     * Holds the place name last drawn by onComplete.
     */
    private String cityId = "";
    private RelativeLayout cityWeatherLayout;
    private String webLink;
    private final String ACCUWEATHER_LINK = "http://m.accuweather.com";
    protected LinearLayout weatherBackgroundImageNew;
    /**
     * The forecast last passed to initialize or onUpdateWidget; onClick reads it, so it must be
     * set before any row or the header is clicked.
     */
    WeatherData data;
    protected ImageView accuWeather;
    protected LinearLayout widgetCitiLinear;

    public WeatherSevenDayWidget(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the app id, tags the view with 3, fills the detail fields through setData and then
     * draws the forecast. setData runs outside the try, so a null there propagates, while a
     * NullPointerException from onComplete is only printed and leaves whatever views it had
     * already filled.
     */
    @Override
    public void initialize(WeatherData object, WidgetDecorator decor, WidgetActionListener listener, int AppID) {
        this.AppID = AppID;
        widgetId = 3;
        data = object;
        setData(data);
        setTag(widgetId);

        try {
            onComplete(object);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    void setData(WeatherData data) {
        // Each detail hides its view when its value is null, but the text is still assigned either
        // way; this method only hides views and never makes them visible again.
        if(data.getWindSpeed() == null) {
            windspeedValue.setVisibility(View.INVISIBLE);
        }
        windspeedValue.setText(data.getWindSpeed() + " " + data.getWindSpeedMode());
        if(data.getRainChance() == null) {
            rainchanceValue.setVisibility(View.INVISIBLE);
        }
        rainchanceValue.setText(data.getRainChance() + " %");
        if(data.getHumidity() == null) {
            humidityValue.setVisibility(View.INVISIBLE);
            humidityImage.setVisibility(View.INVISIBLE);
        }
        humidityValue.setText(data.getHumidity() + " %");
        // Temperature value and unit are set with no null check.
        temperatureValue.setText(data.getTemperature());
        temperatureMode.setText(data.getTemperatureMode());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups fill every view field that setData, onComplete and the layout methods use,
        // so this must finish before initialize is called.
        weekday = new ArrayList<TextView>();
        weekday.add((TextView) findViewById(R.id.child_weekday1));
        weekday.add((TextView) findViewById(R.id.child_weekday2));
        weekday.add((TextView) findViewById(R.id.child_weekday3));
        weekday.add((TextView) findViewById(R.id.child_weekday4));
        weekday.add((TextView) findViewById(R.id.child_weekday5));
        weekday.add((TextView) findViewById(R.id.child_weekday6));

        LinearLayout l;
        // Each day label must sit directly inside a LinearLayout, since its parent is cast to one;
        // the listener goes on that parent so the whole row responds, and onClick tells rows apart
        // by the parent's id.
        for (TextView day : weekday) {
            l = (LinearLayout) day.getParent();
            l.setOnClickListener(this);
        }

        weatherImage = new ArrayList<ImageView>();
        weatherImage.add((ImageView) findViewById(R.id.child_image1));
        weatherImage.add((ImageView) findViewById(R.id.child_image2));
        weatherImage.add((ImageView) findViewById(R.id.child_image3));
        weatherImage.add((ImageView) findViewById(R.id.child_image4));
        weatherImage.add((ImageView) findViewById(R.id.child_image5));
        weatherImage.add((ImageView) findViewById(R.id.child_image6));

        maxMinTemperature = new ArrayList<TextView>();
        maxMinTemperature.add((TextView) findViewById(R.id.child_max_temp1));
        maxMinTemperature.add((TextView) findViewById(R.id.child_max_temp2));
        maxMinTemperature.add((TextView) findViewById(R.id.child_max_temp3));
        maxMinTemperature.add((TextView) findViewById(R.id.child_max_temp4));
        maxMinTemperature.add((TextView) findViewById(R.id.child_max_temp5));
        maxMinTemperature.add((TextView) findViewById(R.id.child_max_temp6));

        citi_name = (TextView) findViewById(R.id.citi_name);
        date_value = (TextView) findViewById(R.id.date_view);
        climate_name = (TextView) findViewById(R.id.climate_name);
        minTemperatureOneDay1 = (TextView) findViewById(R.id.min_temp);
        maxTemperatureOneDay1 = (TextView) findViewById(R.id.max_temp);
        mCurrentTemp = (TextView) findViewById(R.id.present_temp);
        mUnit_meter_F = (TextView) findViewById(R.id.unit_meter_F);
        mUnit_meter_C = (TextView) findViewById(R.id.unit_meter_C);

        divider = (TextView) findViewById(R.id.devider_small);
        weatherBackgroundImageNew = (LinearLayout) findViewById(R.id.widget_citi_today);
        widgetCitiLinear = (LinearLayout) findViewById(R.id.widget_citi_LinearLayout);
        windspeedValue = (TextView) findViewById(R.id.windspeed_value);
        humidityValue = (TextView) findViewById(R.id.humidity_value);
        rainchanceValue = (TextView) findViewById(R.id.rainchance_value);
        temperatureValue = (TextView) findViewById(R.id.temperatureValue);
        humidityImage = (ImageView) findViewById(R.id.humidity);
        temperatureMode = (TextView) findViewById(R.id.temperatureMode);
        degreeImage = (ImageView) findViewById(R.id.degreeImage);
        accuWeather = (ImageView) findViewById(R.id.accu_weather);
        // The logo and the city header also report to onClick, which tells them apart by id.
        accuWeather.setOnClickListener(this);
        cityWeatherLayout = (RelativeLayout) findViewById(R.id.widget_citi);
        cityWeatherLayout.setOnClickListener(this);
    }

    public void setLandscapeWidget() {
        // Night mode picks a different background and sets the header text colours; day mode
        // leaves the text colours as they are.
        int textColor = Color.parseColor("#e0e0e0");
        if (isNightmode) {
            widgetCitiLinear.setBackgroundResource(R.drawable.n_driving_bg_02);
        } else {
            widgetCitiLinear.setBackgroundResource(R.drawable.h_driving_bg_02);
        }
        widgetCitiLinear.setPadding(0, 0, 0, 0);
        if(isNightmode) {
            citi_name.setTextColor(textColor);
        }
        LinearLayout.LayoutParams citi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        citi.setMargins(0, 0, 0, 0);

        // The today panel gets a fixed width of 996 pixels with fixed margins, whereas portrait
        // mode uses the parent's full width.
        LinearLayout.LayoutParams image = new LinearLayout.LayoutParams(996, LinearLayout.LayoutParams.WRAP_CONTENT);
        image.setMargins(39, 51, 39, 63);
        weatherBackgroundImageNew.setLayoutParams(image);
        if(isNightmode) {
            mCurrentTemp.setTextColor(textColor);
            climate_name.setTextColor(textColor);
            mUnit_meter_C.setTextColor(textColor);
            mUnit_meter_F.setTextColor(textColor);
            divider.setTextColor(Color.parseColor("#868686"));
        }
    }

    public void setPortraitWidget() {
        int textColor = Color.parseColor("#e0e0e0");
        if (isNightmode) {
            widgetCitiLinear.setBackgroundResource(R.drawable.n_driving_bg_03);
        } else {
            widgetCitiLinear.setBackgroundResource(R.drawable.driving_bg_03);
        }
        widgetCitiLinear.setPadding(0, 0, 0, 0);
        if(isNightmode) {
            citi_name.setTextColor(textColor);
        }
        LinearLayout.LayoutParams citi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        citi.setMargins(0, 0, 0, 0);

        // Full parent width with small side and top margins, unlike the fixed width used in
        // landscape.
        LinearLayout.LayoutParams image = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        image.setMargins(10, 10, 10, 0);
        weatherBackgroundImageNew.setLayoutParams(image);
        if(isNightmode) {
            mCurrentTemp.setTextColor(textColor);
            climate_name.setTextColor(textColor);
            mUnit_meter_C.setTextColor(textColor);
            mUnit_meter_F.setTextColor(textColor);
            divider.setTextColor(Color.parseColor("#868686"));
        }
    }

    private void openAccuWeatherWeb(String webLink) {
        // A null link does nothing; any other string is parsed as a URI and handed to the system
        // as an ACTION_VIEW intent started from this view's context.
        if (webLink != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(webLink));
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the day list has at least 7 entries, so every index 0 to 6
        // below exists. The fixed logo link works with any number of entries.
        if (v.getId() == R.id.accu_weather || data.getDayTime().size() >= 7) {
            // The header opens entry 0, today's link, and each child_layoutN opens entry N, the
            // same entry onComplete drew into that slot; the logo opens the fixed ACCUWEATHER_LINK
            // constant.
            switch (v.getId()) {
                case R.id.widget_citi:
                    openAccuWeatherWeb(data.getDayTime().get(0).getMobileLink());
                    break;
                case R.id.accu_weather:
                    openAccuWeatherWeb(ACCUWEATHER_LINK);
                    break;
                case R.id.child_layout1:
                    openAccuWeatherWeb(data.getDayTime().get(1).getMobileLink());
                    break;
                case R.id.child_layout2:
                    openAccuWeatherWeb(data.getDayTime().get(2).getMobileLink());
                    break;
                case R.id.child_layout3:
                    openAccuWeatherWeb(data.getDayTime().get(3).getMobileLink());
                    break;
                case R.id.child_layout4:
                    openAccuWeatherWeb(data.getDayTime().get(4).getMobileLink());
                    break;
                case R.id.child_layout5:
                    openAccuWeatherWeb(data.getDayTime().get(5).getMobileLink());
                    break;
                case R.id.child_layout6:
                    openAccuWeatherWeb(data.getDayTime().get(6).getMobileLink());
                    break;
            }
        }
    }

    @Override
    public View onUpdateWidget(Object data) {
        // Cancels the pending retire, then replaces the stored forecast and redraws it through
        // onComplete. Unlike initialize it does not call setData, so wind, rain, humidity and
        // temperature keep their earlier values; the cast throws ClassCastException for anything
        // but a WeatherData.
        super.cancelRetire();
        WeatherData dataWeather = (WeatherData) data;
        this.data = dataWeather;
        try {
            this.onComplete(dataWeather);
        } catch (NullPointerException e) {
            e.printStackTrace();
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
        // Reports a fixed 99, separate from the tag 3 set in initialize.
        return 99;
    }

    @Override
    public int getApplicationId() {
        return AppID;
    }

    public void onComplete(WeatherData response) {
        // Needs at least one day entry: entry 0 feeds the header icon, high/low and date, and
        // entries 1 onward fill slots 0 to 5.
        Log.d(TAG, "The response:WeatherSevenDays:" + response);
        // The current temperature and both unit labels are hidden on every redraw.
        mCurrentTemp.setVisibility(View.GONE);
        mUnit_meter_C.setVisibility(View.GONE);
        mUnit_meter_F.setVisibility(View.GONE);
        webLink = response.getMobileLink();
        int iconCode = 0;
        // A day code holding a double quote keeps only the part before the first quote, so 12"x
        // gives 12. If the result does not parse, as when the quote comes first and leaves an
        // empty string, iconCode stays 0 and both drawable lookups use 0.
        try {
            String code = response.getDayTime().get(0).getProviderDayCode();
            if(code.contains("\"")){
                String[] symbol = response.getDayTime().get(0).getProviderDayCode().split("\"");
                code = symbol[0];
            }
            else{
                code = response.getDayTime().get(0).getProviderDayCode();
            }
            iconCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The background is chosen from today's icon code together with the response's day or
        // night flag.
        weatherBackgroundImageNew.setBackgroundResource(WeatherInfoUtil.getWeatherBackgroundDrawable(iconCode, response.isDayTime()));
        Drawable drawable = getResources().getDrawable(
                WeatherInfoUtil.getWeatherDrawable(iconCode));
        int h = drawable.getIntrinsicHeight();
        int w = drawable.getIntrinsicWidth();

        // setCompoundDrawables draws with the drawable's own bounds, so they must be set to its
        // intrinsic size first or the icon is not drawn.
        drawable.setBounds(0, 0, w, h);
        climate_name.setCompoundDrawables(null, drawable, null,
                null);
        maxTemperatureOneDay1.setText(response.getDayTime().get(0).getDayHigh() + "");
        minTemperatureOneDay1.setText(response.getDayTime().get(0).getDayLow() + "");
        climate_name.setText(response.getDayConditions());
        cityId = response.getPlaceName();

        citi_name.setText(cityId);
        int color = Color.parseColor("#585f64");
        Locale locale = Locale.US;
        SimpleDateFormat simpleDateformat;
        SimpleDateFormat sdfInput = new SimpleDateFormat("EEE", Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("EEE", locale);
        // Runs once per day entry; since the slots only reach index 5, the list must hold at most
        // seven entries.
        for (int i = 0; i < response.getDayTime().size(); i++) {
            String day = response.getDayTime().get(i).getDayName();
            Date d1 = response.getDayTime().get(i).getDate();

            try {
                // In the ko-KR locale the label is the first character of the day name. Otherwise
                // the name is parsed and reformatted with the same US "EEE" pattern; parsing
                // accepts full or short names, so Monday becomes Mon, and a name that fails to
                // parse stays as given.
                if (DeviceInfo.getInstance(
                        VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                    day = day.charAt(0) + "";
                } else {
                    day = sdfInput.format(format.parse(day));

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // With no date the calendar keeps the current time, so the header date falls back to
            // now.
            Calendar cal = Calendar.getInstance();
            if (d1 != null) {
                cal.setTime(d1);
            }
            // The colour is chosen anew for each entry from the night and car flags.
            if (isNightmode && isCarMode) {
                color = Color.parseColor("#8d8d8d");
            } else {
                color = Color.parseColor("#222222");
            }

            if (i == 0) {
                if (DeviceInfo.getInstance(
                        VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                    // The ko-KR header pattern puts three localized string resources after the
                    // month, day and weekday fields, and formats with the default locale.
                    String dateFormat = "M"+ getContext().getResources().getString(R.string.mon1) + " d"+getContext().getResources().getString(R.string.core_cradle_date)+" E"+getContext().getResources().getString(R.string.cradle_home_date);
                    simpleDateformat = new SimpleDateFormat(dateFormat);
                    date_value.setText(simpleDateformat.format(cal.getTime()));
                } else {
                    // "MMM dd" gives the month abbreviation and the day of month. The pattern uses
                    // the default locale.
                    day = day + ", "+new SimpleDateFormat("MMM dd").format(cal.getTime());
                    date_value.setText(day);
                }
            } else {
                // This text is replaced below when the entry has a date.
                weekday.get(i - 1).setTextColor(color);
                weekday.get(i - 1).setText(day);
                if (d1 != null) {
                    // Date.getMonth is zero-based, hence the plus one; with month index 2 and day
                    // 5 the label reads " Mon \n 3/5".
                    weekday.get(i - 1).setText(" " + day + " " + "\n" + " " + (d1.getMonth() + 1) + "/" + d1.getDate());
                    weekday.get(i - 1).setTextColor(color);
                }
                int count;
                // Same quote handling as the header code, but here a code that does not parse
                // throws NumberFormatException out of onComplete instead of falling back to 0.
                if(response.getDayTime().get(i).getProviderDayCode().contains("\"")){
                    String[] symbol = response.getDayTime().get(i).getProviderDayCode().split("\"");
                    int x = Integer.parseInt(symbol[0]);
                    count = x;
                }
                else{
                    count = Integer.parseInt(response.getDayTime().get(i).getProviderDayCode());
                }
                weatherImage.get(i - 1).setImageResource(WeatherInfoUtil.getWeatherDrawableSmallSize(count));
                // High and low are joined with a slash, so 25 and 18 show as 25/18.
                maxMinTemperature.get(i - 1).setText(response.getDayTime().get(i).getDayHigh() + "/" + response.getDayTime().get(i).getDayLow());
            }
        }
    }
}
