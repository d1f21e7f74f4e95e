/*
 * Builds WeatherActivity and compares its views with DataManager's first DayWeather: today's
 * temperature with a degree sign, the icon glyph drawn in the WeatherIcons font, and the names of
 * the next two days. After the Fahrenheit click, a second, fresh activity also shows Fahrenheit,
 * so the chosen unit outlives the activity.
 */
package com.velnono.app.weather;

import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.DayWeather;

import org.junit.Test;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Test
    public void showsThreeDaysAndRemembersTheUnit() {
        DayWeather today = DataManager.getInstance().getDaysWeather().get(0);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals(today.getTemperature(DayWeather.TemperatureUnit.CELSIUS) + "\u00b0", text(activity, R.id.weather_today_temperature));
        assertEquals(DayWeather.getWeatherStringForStatus(today.getIcon()), text(activity, R.id.weather_today_custom_font));
        // assertSame holds because Calligraphy's TypefaceUtils.load hands back its cached Typeface
        // for the same asset path.
        assertSame(TypefaceUtils.load(activity.getAssets(), "fonts/WeatherIcons.ttf"),
                ((TextView) activity.findViewById(R.id.weather_today_custom_font)).getTypeface());
        assertEquals("Wednesday", text(activity, R.id.day_after_word));
        assertEquals("Thursday", text(activity, R.id.day_after_word_2));

        activity.findViewById(R.id.fahrenheitBtn).performClick();
        assertEquals(today.getTemperature(DayWeather.TemperatureUnit.FAHRENHEIT) + "\u00b0", text(activity, R.id.weather_today_temperature));

        // There is no click here, so the unit can only come from what the first activity stored.
        WeatherActivity again = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals(today.getTemperature(DayWeather.TemperatureUnit.FAHRENHEIT) + "\u00b0", text(again, R.id.weather_today_temperature));
    }

    private static String text(WeatherActivity activity, int id) {
        // A view that is not a TextView makes the cast throw ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
