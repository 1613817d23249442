/*
 * Shows one day of weather from a WeatherData object. onFinishInflate looks up the child views and
 * wires click handling. After that, initialize and onUpdateWidget both pass the data through
 * setData, which fills in the text, icon and background and shows or hides each group of views.
 * setData needs onFinishInflate to have run first, because it writes to the looked-up views with
 * few null checks. Clicks on the logo image or the city area open a web page through an
 * ACTION_VIEW intent; the city area uses the link saved by the last setData call.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.database.WeatherData;
import com.samsung.voiceserviceplatform.database.WeatherInfoUtil;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

public class WeatherOneDayWidget extends Widget<WeatherData> implements
		View.OnClickListener {

	private TextView citi_name;
	private TextView climate_name;
	private TextView mHumidity;
	private TextView mWindSpeed;
	private TextView mRainChance;
	private WeatherData data;
	private TextView minTemperature1, maxTemperature1;
	private LinearLayout weatherBackgroundImage;
	private ImageView accuWeatherImage;

	private ImageView weatherImage1;
	private String min, max;
	private String webLink;
	private ImageView rainImage;
	private ImageView humidityImage;
	private ImageView windImage;
	private TextView deviderImageView;
	protected ImageView degreeImage;
	private TextView mCurrentTemp;
	private TextView mUnit_meter_F;
	private TextView mUnit_meter_C;

	/**
	 * Fixed page opened when the logo image is clicked.
	 */
	private final String ACCUWEATHER_LINK = "http://m.accuweather.com";

	/**
	 * Set by initialize and returned unchanged by getApplicationId.
	 */
	private int AppID;
	private int widgetId;

	public WeatherOneDayWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		// Any exception during lookup is printed and swallowed, so later fields may stay null. A
		// null field then makes setData throw NullPointerException, which initialize and
		// onUpdateWidget catch and print.
		try {

			super.onFinishInflate();
			citi_name = (TextView) findViewById(R.id.citi_name);
			weatherImage1 = (ImageView) findViewById(R.id.imageView_singledayweather);
			climate_name = (TextView) findViewById(R.id.climate_name);
			minTemperature1 = (TextView) findViewById(R.id.min_temp);
			maxTemperature1 = (TextView) findViewById(R.id.max_temp);
			mCurrentTemp = (TextView) findViewById(R.id.present_temp);
			mUnit_meter_F = (TextView) findViewById(R.id.unit_meter_F);
			mUnit_meter_C = (TextView) findViewById(R.id.unit_meter_C);
			deviderImageView = (TextView) findViewById(R.id.devider_small);
			weatherBackgroundImage = (LinearLayout) findViewById(R.id.widget_citi);
			mHumidity = (TextView) findViewById(R.id.humidity_value);
			mWindSpeed = (TextView) findViewById(R.id.windspeed_value);
			mRainChance = (TextView) findViewById(R.id.rainchance_value);
			rainImage = (ImageView) findViewById(R.id.umbrella);
			humidityImage = (ImageView) findViewById(R.id.humidity);
			windImage = (ImageView) findViewById(R.id.windspeed);
			accuWeatherImage = (ImageView) findViewById(R.id.accu_weather);
			degreeImage = (ImageView) findViewById(R.id.degreeImage);
			accuWeatherImage.setOnClickListener(this);
			weatherBackgroundImage.setOnClickListener(this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public int getApplicationId() {
		return AppID;
	}

	@Override
	public void onRetireWidget(Object data) {

	}

	@Override
	public void initialize(WeatherData object, WidgetDecorator decor,
			WidgetActionListener listener, int ApplicationID) {

		// The ID and data are stored before rendering, so getApplicationId still answers if
		// setData throws.
		AppID = ApplicationID;
		data = object;
		try {
			setData(data);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		widgetId = 1;
		this.setTag(widgetId);
	}

	void setData(WeatherData data) {

		// Bounds are parsed as doubles and cut toward zero, so "23.7" shows 23 and "-2.5" shows
		// -2. A null bound leaves its view as it was. A non-numeric string throws
		// NumberFormatException out of setData.
		max = data.getMaxTemperature();
		min = data.getMinTemperature();

		if (min != null) {
			int minTemp = (int) Double.parseDouble(min);
			minTemperature1.setVisibility(View.VISIBLE);
			minTemperature1.setText("" + minTemp);
		}
		if (max != null) {

			int maxTemp = (int) Double.parseDouble(max);

			maxTemperature1.setVisibility(View.VISIBLE);
			maxTemperature1.setText("" + maxTemp);
		}

		// The divider between the bounds is shown only when both are present.
		if (min != null && max != null) {
			deviderImageView.setVisibility(View.VISIBLE);
		} else {
			deviderImageView.setVisibility(View.INVISIBLE);
		}
		citi_name.setText(data.getPlaceName());

		// the provider code may carry trailing text after a quote
		String res = "";
		// For example, a provider code of 12"xyz becomes 12, while a code without a quote is used
		// whole.
		if (data.getProviderCode().contains("\"")) {
			res = data.getProviderCode().split("\"")[0];
		} else {
			res = data.getProviderCode();
		}

		// Stays 0 when the text is not an integer, so both drawable lookups then receive 0.
		int code = 0;

		try {
			code = Integer.parseInt(res);

		} catch (NumberFormatException e) {

			e.printStackTrace();

		}

		// A lookup result of 101 leaves the current icon or background untouched. The background
		// lookup also takes the day/night flag.
		int icon = WeatherInfoUtil.getWeatherDrawable(code);
		if (icon != 101) {
			weatherImage1.setImageResource(icon);			
		}
		icon = WeatherInfoUtil.getWeatherBackgroundDrawable(code,
				data.isDayTime());
		if (icon != 101) {
			weatherBackgroundImage.setBackgroundResource(icon);
		}

		climate_name.setText(data.getDayConditions());

		// The unit label is picked the same way whether or not a current temperature exists. A
		// mode equal to the characterF string, ignoring case, shows F, and any other non-null mode
		// shows C. A null mode leaves both labels as they were. If the current-temperature view is
		// absent, both unit labels are hidden.
		if (mCurrentTemp != null) {
			String current_temp = data.getTemperature();
			if (current_temp != null) {
				if (minTemperature1 != null && maxTemperature1 != null) {
				} else {
					deviderImageView.setVisibility(View.INVISIBLE);
				}
				mCurrentTemp.setVisibility(View.VISIBLE);
				mCurrentTemp.setText(current_temp);

				String temperatureMode = data.getTemperatureMode();
				if (temperatureMode != null) {
					if (temperatureMode.equalsIgnoreCase(getResources()
							.getString(R.string.characterF))) {
						mUnit_meter_F.setVisibility(View.VISIBLE);
						mUnit_meter_C.setVisibility(View.GONE);

					} else {
						mUnit_meter_C.setVisibility(View.VISIBLE);
						mUnit_meter_F.setVisibility(View.GONE);
					}
				}
			} else {
				mCurrentTemp.setVisibility(View.GONE);
				String temperatureMode = data.getTemperatureMode();
				if (temperatureMode != null) {
					if (temperatureMode.equalsIgnoreCase(getResources()
							.getString(R.string.characterF))) {
						mUnit_meter_F.setVisibility(View.VISIBLE);
						mUnit_meter_C.setVisibility(View.GONE);

					} else {
						mUnit_meter_C.setVisibility(View.VISIBLE);
						mUnit_meter_F.setVisibility(View.GONE);
					}
				}
			}
		} else {
			mUnit_meter_C.setVisibility(View.GONE);
			mUnit_meter_F.setVisibility(View.GONE);

		}

		// Kept for the city-area click; a null link makes that click do nothing.
		webLink = data.getMobileLink();

		String humidity = data.getHumidity();
		String rainChance = data.getRainChance();
		String windSpeed = data.getWindSpeed();

		// There are three layouts. If humidity is missing but wind and rain are present, only wind
		// and rain show. If all three are present, all three show. Any other mix, such as a
		// missing rain chance, hides all three groups. Wind speed is joined with its mode, so "12"
		// and "km/h" give "12 km/h", and the percentages get a " %" suffix.
		if (humidity == null && rainChance != null && windSpeed != null) {
			mHumidity.setVisibility(View.GONE);
			humidityImage.setVisibility(View.GONE);
			mWindSpeed.setVisibility(View.VISIBLE);
			windImage.setVisibility(View.VISIBLE);
			mRainChance.setVisibility(View.VISIBLE);
			rainImage.setVisibility(View.VISIBLE);
			mWindSpeed.setText("" + data.getWindSpeed() + " "
					+ data.getWindSpeedMode());
			mRainChance.setText("" + data.getRainChance() + " " + "%");

		} else if (humidity != null && rainChance != null && windSpeed != null) {
			mWindSpeed.setVisibility(View.VISIBLE);
			windImage.setVisibility(View.VISIBLE);
			mHumidity.setVisibility(View.VISIBLE);
			humidityImage.setVisibility(View.VISIBLE);
			mRainChance.setVisibility(View.VISIBLE);
			rainImage.setVisibility(View.VISIBLE);
			mWindSpeed.setText("" + data.getWindSpeed() + " "
					+ data.getWindSpeedMode());
			mHumidity.setText("" + data.getHumidity() + " " + "%");
			mRainChance.setText("" + data.getRainChance() + " " + "%");
		} else {

			mWindSpeed.setVisibility(View.GONE);
			windImage.setVisibility(View.GONE);

			mHumidity.setVisibility(View.GONE);
			humidityImage.setVisibility(View.GONE);

			mRainChance.setVisibility(View.GONE);
			rainImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails clickEventDetails) {

	}

	@Override
	public View onUpdateWidget(Object data) {
		// Only NullPointerException is caught, so passing an object that is not WeatherData lets
		// the ClassCastException leave this method. The method always returns null.
		super.cancelRetire();
		try {

			setData((WeatherData) data);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view ID: the logo opens the fixed page and the city area opens the
		// stored link. Any other view is ignored.
		switch (v.getId()) {
		case R.id.accu_weather:
			openAccuWeatherWeb(ACCUWEATHER_LINK);
			break;
		case R.id.widget_citi:
			openAccuWeatherWeb(webLink);
			break;

		default:
			break;

		}

	}

	private void openAccuWeatherWeb(String link) {

		// A null link starts no activity.
		if (link != null) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(link));
			getContext().startActivity(i);
		}

	}

	@Override
	public int getWidgetId() {
		// Returns the constant 99, independent of the widgetId tag set in initialize.
		return 99;
	}

}
