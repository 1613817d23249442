/*
 * Translates one integer weather condition code into drawable resource ids through three separate
 * switch tables: a large icon, a small icon and a background. The methods keep no state and can be
 * called in any order with any int. Each returns either an R.drawable id or NO_MAPPING, and
 * NO_MAPPING is not a resource id, so callers compare against it before using the result.
 */
package com.samsung.voiceserviceplatform.database;

import com.samsung.voiceserviceplatform.R;

/**
 * Maps the weather provider's condition code (the AccuWeather icon numbers: 1-32 by day, 33-44 by
 * night) to the widget icons and backgrounds. A code with no picture, such as 0 for a code that
 * did not parse, gives NO_MAPPING (101), which the one-day widget takes as "leave it unchanged".
 */
public class WeatherInfoUtil {

    /**
     * All three methods return this same sentinel for an unmatched code; a caller can tell it from
     * a real id only by comparing with this constant.
     */
    public static final int NO_MAPPING = 101;

    /**
     * The large icon of the current or first forecast day.
     */
    public static int getWeatherDrawable(int code) {
        // Codes fall through grouped cases, so 3, 4 and 5 all give the partly sunny icon. The
        // codes 9, 10, 27 and 28, and anything below 1 or above 44, have no case and reach
        // default.
        switch (code) {
        case 1:
        case 2:
            return R.drawable.weather_ic_sunny;
        case 3:
        case 4:
        case 5:
            return R.drawable.weather_ic_partlysunny;
        case 6:
        case 7:
        case 8:
        // The night code 38 shares the day mostly-cloudy icon. Likewise 39-40 reuse shower, 41-42
        // thunderstorms, 43 flurries and 44 snow.
        case 38:
            return R.drawable.weather_ic_mostlycloudy;
        case 11:
            return R.drawable.weather_ic_fog;
        case 12:
        case 39:
        case 40:
            return R.drawable.weather_ic_shower;
        case 13:
        case 14:
            return R.drawable.weather_ic_partlysunnywithshowers;
        case 15:
        case 41:
        case 42:
            return R.drawable.weather_ic_thunderstorms;
        case 16:
        case 17:
            return R.drawable.weather_ic_partlysunnywiththundershowers;
        case 18:
            return R.drawable.weather_ic_rain;
        case 19:
        case 43:
            return R.drawable.weather_ic_flurries;
        case 20:
        case 21:
            return R.drawable.weather_ic_partlysunnywithflurries;
        case 22:
        case 23:
        case 44:
            return R.drawable.weather_ic_snow;
        case 24:
        case 25:
        case 26:
            return R.drawable.weather_ic_ice;
        case 29:
            return R.drawable.weather_ic_rainandsnowmixed;
        case 30:
            return R.drawable.weather_ic_hot;
        case 31:
            return R.drawable.weather_ic_cold;
        case 32:
            return R.drawable.weather_ic_windy;
        // Only 33-37 have night-only pictures: 33 gives clear and 34-37 give mostly clear.
        case 33:
            return R.drawable.weather_ic_clear;
        case 34:
        case 35:
        case 36:
        case 37:
            return R.drawable.weather_ic_mostlyclear;
        // For example, code 0 from a value that did not parse, or code 9, ends here and returns
        // 101.
        default:
            return NO_MAPPING;
        }
    }

    /**
     * The small icon of a forecast row: the "_02" twin of the large icon for the same code.
     */
    public static int getWeatherDrawableSmallSize(int code) {
        // The case groups match getWeatherDrawable one for one, so a code has a small icon exactly
        // when it has a large one. A change to either table needs the same change in the other.
        switch (code) {
        case 1:
        case 2:
            return R.drawable.weather_ic_sunny_02;
        case 3:
        case 4:
        case 5:
            return R.drawable.weather_ic_partlysunny_02;
        case 6:
        case 7:
        case 8:
        case 38:
            return R.drawable.weather_ic_mostlycloudy_02;
        case 11:
            return R.drawable.weather_ic_fog_02;
        case 12:
        case 39:
        case 40:
            return R.drawable.weather_ic_shower_02;
        case 13:
        case 14:
            return R.drawable.weather_ic_partlysunnywithshowers_02;
        case 15:
        case 41:
        case 42:
            return R.drawable.weather_ic_thunderstorms_02;
        case 16:
        case 17:
            return R.drawable.weather_ic_partlysunnywiththundershowers_02;
        case 18:
            return R.drawable.weather_ic_rain_02;
        case 19:
        case 43:
            return R.drawable.weather_ic_flurries_02;
        case 20:
        case 21:
            return R.drawable.weather_ic_partlysunnywithflurries_02;
        case 22:
        case 23:
        case 44:
            return R.drawable.weather_ic_snow_02;
        case 24:
        case 25:
        case 26:
            return R.drawable.weather_ic_ice_02;
        case 29:
            return R.drawable.weather_ic_rainandsnowmixed_02;
        case 30:
            return R.drawable.weather_ic_hot_02;
        case 31:
            return R.drawable.weather_ic_cold_02;
        case 32:
            return R.drawable.weather_ic_windy_02;
        case 33:
            return R.drawable.weather_ic_clear_02;
        case 34:
        case 35:
        case 36:
        case 37:
            return R.drawable.weather_ic_mostlyclear_02;
        default:
            return NO_MAPPING;
        }
    }

    /**
     * The widget background. Cloud, fog, rain, thunder and snow pictures come in a day and a night
     * version, chosen by isDayTime; the others have one picture.
     */
    public static int getWeatherBackgroundDrawable(int code, boolean isDayTime) {
        // These groups are wider than in the icon tables. 13 and 14 join the rain background and
        // 16 and 17 the thunder one. 19-26, 29, 43 and 44 all share snow, and 32 takes the cloudy
        // background although its icon is windy.
        switch (code) {
        case 1:
        case 2:
            return R.drawable.weather_widget_sunny_bg;
        case 3:
        case 4:
        case 5:
            return R.drawable.weather_widget_partlysunny_bg;
        case 6:
        case 7:
        case 8:
        case 32:
        case 38:
            // For example, code 7 with isDayTime false gives weather_widget_cloudy_night_bg, and
            // with true gives weather_widget_cloudy_day_bg.
            return isDayTime ? R.drawable.weather_widget_cloudy_day_bg : R.drawable.weather_widget_cloudy_night_bg;
        case 11:
            return isDayTime ? R.drawable.weather_widget_fog_day_bg : R.drawable.weather_widget_fog_night_bg;
        case 12:
        case 13:
        case 14:
        case 18:
        case 39:
        case 40:
            return isDayTime ? R.drawable.weather_widget_rainny_day_bg : R.drawable.weather_widget_rainny_night_bg;
        case 15:
        case 16:
        case 17:
        case 41:
        case 42:
            return isDayTime ? R.drawable.weather_widget_thunder_day_bg : R.drawable.weather_widget_thunder_night_bg;
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 29:
        case 43:
        case 44:
            return isDayTime ? R.drawable.weather_widget_snow_day_bg : R.drawable.weather_widget_snow_night_bg;
        // Here isDayTime is not read, so a night code such as 35 gets the same mostly-clear
        // picture whatever flag is passed.
        case 30:
            return R.drawable.weather_widget_hot_bg;
        case 31:
            return R.drawable.weather_widget_cold_bg;
        case 33:
            return R.drawable.weather_widget_clear_bg;
        case 34:
        case 35:
        case 36:
        case 37:
            return R.drawable.weather_widget_mostlyclear_bg;
        default:
            return NO_MAPPING;
        }
    }
}
