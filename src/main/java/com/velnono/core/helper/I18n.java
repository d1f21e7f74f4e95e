package com.velnono.core.helper;

import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Reads localized values from the model's "i18n" object, keyed by language code.
 */
public class I18n {

    private static final String TAG = "com.velnono.util.I18n";

    /**
     * Parse the I18N JSONObject to get the text value for the specified field and optionally a default value if the value in the current user's language is null
     * @param key The key in the dot notation standard (e.g. stars-description)
     * @param model The JSONObject
     * @param defaultEnglish Set to true if the user wants the english value to be returned if the value in the current locale is null
     * @return The String value or null if it cant find the field in the current language
     */
    public static String valueForKey(String key, JSONObject model, boolean defaultEnglish){
        String language = Locale.getDefault().getLanguage();
        String result = null;
        try {
            // Builds a path such as "$.i18n.fr.stars-description"; an invalid or missing path is
            // caught and leaves null.
            result = JsonPath.read(model, "$.i18n." + language + "." + key);
        } catch (InvalidPathException e) {
        }
        // English is tried only when asked for and the current language gave nothing.
        if (defaultEnglish && result == null){
            try {
                result = JsonPath.read(model, "$.i18n.en." + key);
            } catch (InvalidPathException e) {
            }
        }

        return result;
    }

    /**
     * Return the image id that matches the current locale
     * @param model
     * @return
     */
    public static String imageIdValueForJSONObject(JSONObject model){
        // Get the current locale
        String language = Locale.getDefault().getLanguage();
        String result = null;
        try {
            // Every exception is swallowed, so a missing or mistyped node just yields null.
            result = JsonPath.read(model, "$.i18n." + language + ".asset.image._id");
        } catch (InvalidPathException e) {
        } catch (Exception e){
        }
        // Unlike valueForKey, the English fallback here is always applied.
        if(result == null ){
            try {
                result = JsonPath.read(model, "$.i18n.en.asset.image._id");
            } catch (InvalidPathException e) {
            } catch (Exception e){
            }
        }
        return result;
    }

    /**
     * Parse the I18N JSONObject to get the list for the specified field
     * @param key The key in the dot notation standard (e.g. nights)
     * @param model The JSONObject
     * @return The String array matching the value of the array for the current language or null if it does not exist
     */
    public static String[] tableValueForKey(String key, JSONObject model){
        String result[] = null;

        // A model without "i18n" returns null.
        if(model.containsKey("i18n")){
            JSONObject i18nJsonObject =  (JSONObject) model.get("i18n");
            String language = Locale.getDefault().getLanguage();

            JSONObject languageObject = null;
            // Try for the current language
            if(i18nJsonObject.containsKey(language)){
                languageObject = (JSONObject) i18nJsonObject.get(language);
            }
            // Else the default language
            else if (i18nJsonObject.containsKey("en")){
                languageObject = (JSONObject) i18nJsonObject.get("en");
            }
            // Dang it, the json is not good
            else {
                return null;
            }

            // A missing key fails on a.size() and returns null; a non-string element stops the
            // copy, leaving nulls from that index on.
            try {
                // Get the array as a JSONArray
                JSONArray a =(JSONArray) languageObject.get(key);
                // Map it to a String array
                result = new String[a.size()];
                for (int i = 0; i < a.size(); i++) {
                    result[i] = (String) a.get(i);
                }
            } catch (InvalidPathException e) {
            } catch (Exception e){
            }
        }

        return result;
    }

}
