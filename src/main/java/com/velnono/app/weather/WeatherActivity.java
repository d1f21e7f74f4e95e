/*
 * Shows today's and the next two days' weather from the list DataManager holds, and lets the user
 * switch the display between Celsius and Fahrenheit. onCreate reads the unit choice from the
 * activity's private preferences, binds the views in init, fills them in setDays and sets the two
 * unit buttons. Each unit button's click handler flips the shared _isCelcius flag, redraws through
 * setDays and stores the choice with setCelsiusSelection. The button for the unit now shown is
 * disabled, and only the other one is enabled.
 */
package com.velnono.app.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.DayWeather;

import java.util.ArrayList;
import java.util.Hashtable;

public class WeatherActivity extends GFIActivity
{

    private TextView _today_temperature;
    private TextView _day_after_temperature;
    private TextView _day_after_temperature_2;

    private TextView _day_after_word;
    private TextView _day_after_image;

    private TextView _day_after_word_2;
    private TextView _day_after_image_2;

    private TextView _today_custom_font;

    /**
     * Decides which unit setDays asks DayWeather for, and mirrors the value stored under
     * KEY_CELSIUS; it is true on first launch.
     */
    private boolean _isCelcius;

    private ImageView _fahrenheitBtn;
    private ImageView _celsiusBtn;

    /**
     * Maps the English weekday names returned by getWeekDay to the app's localized strings; a name
     * outside these seven keys yields null, which is passed to setText.
     */
    private Hashtable<String, String> _dayTolang;
    /**
     * Key inside the preferences file that getPreferences keeps for this activity only.
     */
    private static final String KEY_CELSIUS= "com.velnono.weather.isCelsius";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();

        setContentView(R.layout.weather_activity_layout);

        _dayTolang = new Hashtable<>();

        _dayTolang.put("Monday", GFIStringUtil.GFIgetString(getString(R.string.monday)));
        _dayTolang.put("Tuesday", GFIStringUtil.GFIgetString(getString(R.string.tuesday)));
        _dayTolang.put("Wednesday", GFIStringUtil.GFIgetString(getString(R.string.wednesday)));
        _dayTolang.put("Thursday", GFIStringUtil.GFIgetString(getString(R.string.thursday)));
        _dayTolang.put("Friday", GFIStringUtil.GFIgetString(getString(R.string.friday)));
        _dayTolang.put("Saturday", GFIStringUtil.GFIgetString(getString(R.string.saturday)));
        _dayTolang.put("Sunday", GFIStringUtil.GFIgetString(getString(R.string.sunday)));

        // Falls back to Celsius when nothing is stored, then writes the value back, so the key
        // exists after the first launch.
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        _isCelcius = sharedPref.getBoolean(KEY_CELSIUS, true);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(KEY_CELSIUS, _isCelcius);
        editor.apply();

        // Must run after setContentView and before setDays and the button setup, since both use
        // the view fields it assigns.
        init();

        setDays();

        // Example: with Celsius stored, the Fahrenheit button is enabled and shows its off image,
        // while the Celsius button is disabled and shows its on image.
        _fahrenheitBtn.setEnabled(_isCelcius);
        _celsiusBtn.setEnabled(!_isCelcius);

        _fahrenheitBtn.setImageResource(_isCelcius ? R.drawable.btn_weather_farenheit_off : R.drawable.btn_weather_farenheit);
        _celsiusBtn.setImageResource(_isCelcius ? R.drawable.btn_weather_celcius : R.drawable.btn_weather_celcius_off);

        View rootView = findViewById(R.id.root);
        rootView.setBackgroundResource(R.drawable.weather_bg);
    }

    /**
     * Stores the current _isCelcius; apply() writes in the background, so callers do not wait on
     * disk.
     */
    private void setCelsiusSelection()
    {
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(KEY_CELSIUS, _isCelcius);
        editor.apply();
    }

    private void init()
    {
        _today_temperature	=	(TextView) findViewById(R.id.weather_today_temperature);
        _today_custom_font	=	(TextView) findViewById(R.id.weather_today_custom_font);

        _day_after_word 	=	(TextView) findViewById(R.id.day_after_word);
        _day_after_temperature =	(TextView) findViewById(R.id.day_after_temperature);
        _day_after_image =	(TextView) findViewById(R.id.day_after_image);

        _day_after_word_2 	=	(TextView) findViewById(R.id.day_after_word_2);
        _day_after_temperature_2 =	(TextView) findViewById(R.id.day_after_temperature_2);
        _day_after_image_2 =	(TextView) findViewById(R.id.day_after_image_2);

        _celsiusBtn = (ImageView) findViewById(R.id.celsiusBtn);
        _fahrenheitBtn = (ImageView) findViewById(R.id.fahrenheitBtn);
    }

    /**
     * Needs at least three entries: index 0 is today, 1 and 2 the following days; with null or
     * fewer entries nothing is written, so the labels keep any earlier text, even after a unit
     * switch.
     */
    private void setDays()
    {
        ArrayList<DayWeather> dayWeathers 	= DataManager.getInstance().getDaysWeather();

        if (dayWeathers != null && dayWeathers.size() > 2) {
            DayWeather today        	= dayWeathers.get(0);
            DayWeather tmrw         	= dayWeathers.get(1);
            DayWeather dayAfterTmrw     = dayWeathers.get(2);


            // DayWeather returns the value in the chosen unit; a temperature of 21 becomes the
            // text "21°".
            int today_t             = today.getTemperature(_isCelcius ? DayWeather.TemperatureUnit.CELSIUS:DayWeather.TemperatureUnit.FAHRENHEIT);
            _today_temperature.setText(String.valueOf(today_t) + "\u00b0");
            // Today's row gets no weekday label, only the status text from
            // getWeatherStringForStatus in the custom-font view.
            _today_custom_font.setText(DayWeather.getWeatherStringForStatus(today.getIcon()));

            int tmrw_t              = tmrw.getTemperature(_isCelcius ? DayWeather.TemperatureUnit.CELSIUS:DayWeather.TemperatureUnit.FAHRENHEIT);
            // Weekday label comes from the localized map built in onCreate, keyed by the English
            // name.
            _day_after_word.setText(_dayTolang.get(tmrw.getWeekDay()));
            _day_after_temperature.setText(String.valueOf(tmrw_t) + "\u00b0");
            _day_after_image.setText(DayWeather.getWeatherStringForStatus(tmrw.getIcon()));

            int dayAfterTmrw_t      = dayAfterTmrw.getTemperature(_isCelcius ? DayWeather.TemperatureUnit.CELSIUS:DayWeather.TemperatureUnit.FAHRENHEIT);
            _day_after_word_2.setText(_dayTolang.get(dayAfterTmrw.getWeekDay()));
            _day_after_temperature_2.setText(String.valueOf(dayAfterTmrw_t) + "\u00b0");
            _day_after_image_2.setText(DayWeather.getWeatherStringForStatus(dayAfterTmrw.getIcon()));
        }
    }

    /**
     * The enabled check makes a tap on the already active unit do nothing; the flag is set before
     * setDays, so the redraw uses Celsius, and it is stored afterwards.
     */
    public void onCelsiusClick(View v)
    {
        if (_celsiusBtn.isEnabled()) {
            _celsiusBtn.setEnabled(false);
            _fahrenheitBtn.setEnabled(true);

            _fahrenheitBtn.setImageResource(R.drawable.btn_weather_farenheit_off);
            _celsiusBtn.setImageResource(R.drawable.btn_weather_celcius);

            _isCelcius = true;

            //Update displayed temperatures;
            setDays();

            setCelsiusSelection();
        }
    }

    /**
     * Mirrors onCelsiusClick with the roles of the two buttons swapped, ending with _isCelcius
     * false.
     */
    public void onFahrenheitClick(View v)
    {
        if (_fahrenheitBtn.isEnabled()) {
            _fahrenheitBtn.setEnabled(false);
            _celsiusBtn.setEnabled(true);

            _fahrenheitBtn.setImageResource(R.drawable.btn_weather_farenheit);
            _celsiusBtn.setImageResource(R.drawable.btn_weather_celcius_off);

            _isCelcius = false;
            //Update displayed temperatures;
            setDays();
            setCelsiusSelection();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with a slide-out toward the bottom, leaving the
        // screen underneath unanimated.
        this.overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
    }
}
