/*
 * Holds icon file names read from a design JSON object and turns each into a full download URL on
 * request. The constructor copies only the keys that are present, so a missing key leaves its
 * field null. Each getter then fills the URL template with the application id, read from string
 * resources through the application singleton, followed by the stored file name. Nothing is
 * cached: the id lookup and formatting are repeated on every call, so the application instance
 * must exist before any getter runs.
 */
package com.velnono.core.model;

import com.velnono.GFIApplication;
import com.velnono.R;

import net.minidev.json.JSONObject;

public class Icon {

    private static final String TAG = Icon.class.getSimpleName();

    /**
     * Takes two string arguments in order: the application id first, then the icon file name.
     */
    private static final String DESIGN_BASE_URL = "http://cms.maker.example/assets/design/%s/%s";

    private String mSocialLinkedInIcon;

    private String mSocialTwitterIcon;

    private String mSocialTripAdvisorIcon;

    private String mSocialPinterestIcon;

    private String mSocialInstagramIcon;

    private String mSocialGooglePlusIcon;

    private String mSocialFacebookIcon;

    private String mMenuTodayIcon;

    private String mMenuMapIcon;

    private String mMenuHotelIcon;

    private String mMenuGetStartedIcon;

    private String mMenuExploreIcon;

    private String mContactPhoneIcon;

    private String mContactMailIcon;

    private String mContactLocateIcon;

    /**
     * Each value is cast straight to String, so a present key holding a non-string value throws
     * ClassCastException here rather than later in a getter.
     */
    public Icon(JSONObject jsonObject) {

        if(jsonObject.containsKey("icn-social-twitter"))
            mSocialTwitterIcon = (String) jsonObject.get("icn-social-twitter");

        if(jsonObject.containsKey("icn-social-tripadvisor"))
            mSocialTripAdvisorIcon = (String) jsonObject.get("icn-social-tripadvisor");

        if(jsonObject.containsKey("icn-social-pinterest"))
            mSocialPinterestIcon = (String) jsonObject.get("icn-social-pinterest");

        if(jsonObject.containsKey("icn-social-instagram"))
            mSocialInstagramIcon = (String) jsonObject.get("icn-social-instagram");

        if(jsonObject.containsKey("icn-social-googleplus"))
            mSocialGooglePlusIcon = (String) jsonObject.get("icn-social-googleplus");

        if(jsonObject.containsKey("icn-social-facebook"))
            mSocialFacebookIcon = (String) jsonObject.get("icn-social-facebook");

        if(jsonObject.containsKey("icn-menu-today"))
            mMenuTodayIcon = (String) jsonObject.get("icn-menu-today");

        if(jsonObject.containsKey("icn-menu-map"))
            mMenuMapIcon = (String) jsonObject.get("icn-menu-map");

        if(jsonObject.containsKey("icn-menu-hotel"))
            mMenuHotelIcon = (String) jsonObject.get("icn-menu-hotel");

        if(jsonObject.containsKey("icn-menu-getstarted"))
            mMenuGetStartedIcon = (String) jsonObject.get("icn-menu-getstarted");

        if(jsonObject.containsKey("icn-menu-explore"))
            mMenuExploreIcon = (String) jsonObject.get("icn-menu-explore");

        if(jsonObject.containsKey("icn-contact-phone"))
            mContactPhoneIcon = (String) jsonObject.get("icn-contact-phone");

        if(jsonObject.containsKey("icn-contact-mail"))
            mContactMailIcon = (String) jsonObject.get("icn-contact-mail");

        if(jsonObject.containsKey("icn-contact-locate"))
            mContactLocateIcon = (String) jsonObject.get("icn-contact-locate");
    }

    /**
     * For app id "abc" and a stored name "tw.png" this yields ".../assets/design/abc/tw.png"; if
     * the key was absent the field is null and String.format writes the text "null" in its place.
     * The getters below all follow this same pattern and differ only in the field they pass.
     */
    public String getSocialTwitterIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mSocialTwitterIcon);
    }

    public String getSocialTripAdvisorIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mSocialTripAdvisorIcon);
    }

    public String getSocialPinterestIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mSocialPinterestIcon);
    }

    public String getSocialInstagramIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mSocialInstagramIcon);
    }

    public String getSocialGooglePlusIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mSocialGooglePlusIcon);
    }

    public String getSocialFacebookIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mSocialFacebookIcon);
    }

    public String getMenuTodayIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mMenuTodayIcon);
    }

    public String getMenuMapIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mMenuMapIcon);
    }

    public String getMenuHotelIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mMenuHotelIcon);
    }

    public String getMenuGetStartedIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mMenuGetStartedIcon);
    }

    public String getMenuExploreIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mMenuExploreIcon);
    }

    public String getContactPhoneIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mContactPhoneIcon);
    }

    public String getContactMailIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mContactMailIcon);
    }

    public String getContactLocateIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id),
                mContactLocateIcon);
    }

    /**
     * Unlike the other getters, this one builds no URL and returns null whatever the JSON held, so
     * callers must handle a null result.
     */
    public String getSocialLinkedInIcon() {
        return null;
    }
}
