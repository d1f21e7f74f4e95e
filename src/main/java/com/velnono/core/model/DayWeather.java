/*
 * Parses one day's forecast from JSON into high and low temperature pairs, a weekday name and an
 * icon name, and maps weather status strings to font glyphs. All values are read once in the
 * constructor, and only the high pair is exposed, through getTemperature.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * One day of forecast. Temperatures are two-element arrays indexed by TemperatureUnit ordinal.
 */
public class DayWeather {

    /**
     * The ordinal is the array index, FAHRENHEIT 0 and CELSIUS 1, so reordering these constants
     * would swap the stored values.
     */
    public enum TemperatureUnit {
        FAHRENHEIT,
        CELSIUS
    }

    private String _icon;
    private int[] _high;
    private int[] _low;
    private String _weekday;

    public DayWeather(JSONObject object) {
        if (object.containsKey("high")) {
            JSONObject highJSON = (JSONObject) object.get("high");
            // Both keys must be present; otherwise _high stays null and getTemperature throws
            // NullPointerException.
            if (highJSON.containsKey("fahrenheit") && highJSON.containsKey("celsius")) {
                _high = new int[2];
                String fahrenheit = (String) highJSON.get("fahrenheit");
                if (fahrenheit != null && fahrenheit.length() > 0) {
                    _high[TemperatureUnit.FAHRENHEIT.ordinal()] = Integer.parseInt(fahrenheit);
                } else {
                    // A null or empty Fahrenheit string falls back to 32, the freezing point.
                    _high[TemperatureUnit.FAHRENHEIT.ordinal()] = 32;
                }

                String celsius = (String) highJSON.get("celsius");
                if (celsius != null && celsius.length() > 0) {
                    _high[TemperatureUnit.CELSIUS.ordinal()] = Integer.parseInt(celsius);
                } else {
                    // The Celsius fallback of 0 is the same freezing point as the Fahrenheit
                    // fallback of 32.
                    _high[TemperatureUnit.CELSIUS.ordinal()] = 0;
                }
            }
        }
        if (object.containsKey("low")) {
            JSONObject lowJSON = (JSONObject) object.get("low");
            if (lowJSON.containsKey("fahrenheit") && lowJSON.containsKey("celsius")) {
                _low = new int[2];
                // Both values go straight to parseInt with no empty-string fallback, so an empty
                // or non-numeric value throws NumberFormatException.
                _low[TemperatureUnit.FAHRENHEIT.ordinal()] = Integer.parseInt((String) lowJSON.get("fahrenheit"));
                _low[TemperatureUnit.CELSIUS.ordinal()] = Integer.parseInt((String) lowJSON.get("celsius"));
            }
        }
        if (object.containsKey("date")) {
            JSONObject dateJSON = (JSONObject) object.get("date");
            if (dateJSON.containsKey("weekday")) {
                _weekday = (String) dateJSON.get("weekday");
            }
        }
        if (object.containsKey("icon")) {
            _icon = (String) object.get("icon");
        }
    }

    /**
     * Returns the high temperature in the given unit. For example, high
     * {"fahrenheit":"75","celsius":"24"} with CELSIUS gives 24. The low pair is never read here.
     */
    public int getTemperature(TemperatureUnit type) {
        return _high[type.ordinal()];
    }

    public String getWeekDay() {
        return _weekday;
    }

    public String getIcon() {
        return _icon;
    }

    // Maps a weather status to its glyph in the weather icon font.
    public static String getWeatherStringForStatus(String status) {
        // The status must not be null because equals is called on it. Night statuses with the nt_
        // prefix get their own glyph, for example "partlycloudy" gives "1" while "nt_partlycloudy"
        // gives "2".
        if (status.equals("clear") || status.equals("sunny")) {
            return "v";
        } else if (status.equals("nt_clear") || status.equals("nt_sunny")) {
            return "/";
        } else if (status.equals("cloudy")) {
            return "`";
        } else if (status.equals("mostlysunny") || status.equals("partlysunny") || status.equals("partlycloudy") || status.equals("mostlycloudy")) {
            return "1";
        } else if (status.equals("nt_mostlysunny") || status.equals("nt_partlysunny") || status.equals("nt_partlycloudy") || status.equals("nt_mostlycloudy")) {
            return "2";
        } else if (status.equals("chancesleet") || status.equals("sleet")) {
            return "3";
        } else if (status.equals("nt_chancesleet") || status.equals("nt_sleet")) {
            return "5";
        } else if (status.equals("chancerain") || status.equals("rain")) {
            return "9";
        } else if (status.equals("nt_chancerain") || status.equals("nt_rain")) {
            return "-";
        } else if (status.equals("fog") || status.equals("hazy")) {
            return "g";
        } else if (status.equals("nt_fog") || status.equals("nt_hazy")) {
            return "j";
        } else if (status.equals("tstorms") || status.equals("chancetstorms")) {
            return "z";
        } else if (status.equals("nt_tstorms") || status.equals("nt_chancetstorms")) {
            return "c";
        } else if (status.equals("snow") || status.equals("chancesnow")) {
            return "o";
        } else if (status.equals("nt_snow") || status.equals("nt_chancesnow")) {
            return "[";
        } else if (status.equals("flurries") || status.equals("chanceflurries")) {
            return "]";
        } else if (status.equals("nt_flurries") || status.equals("nt_chanceflurries")) {
            return "a";
        }
        // Any unlisted status returns an empty string, including a listed one in other letter
        // case, since equals is case-sensitive.
        return "";
    }
}
