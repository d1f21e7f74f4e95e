/*
 * A configurable room button read from JSON: an active flag, a localized title, an action with its
 * URL or video URL, and optional contact email and phone. Every key is optional, and an absent key
 * leaves its field null.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class RoomButton implements Serializable
{
    /**
     * Kept as a boxed Boolean so an absent "active" key stays null instead of false.
     */
    private Boolean _active;

    private String _title;

    private String _action;

    private String _url;
    private String _fullVideoURL;

    private String _email;

    private String _phone;

    public RoomButton(JSONObject jsonObject)
    {
        if(jsonObject.containsKey("active"))
            _active = (Boolean)jsonObject.get("active");

        _title = I18n.valueForKey("title", jsonObject, true);

        if(jsonObject.containsKey("action"))
            _action = (String)jsonObject.get("action");
        if(jsonObject.containsKey("url"))
            _url = (String)jsonObject.get("url");
        if(jsonObject.containsKey("fullVideoURL"))
            _fullVideoURL = (String)jsonObject.get("fullVideoURL");

        // The nested "contact" object may be absent or null; both cases leave email and phone
        // null.
        if(jsonObject.containsKey("contact"))
        {
            JSONObject contactObject = (JSONObject)jsonObject.get("contact");
            if(contactObject != null)
            {
                if(contactObject.containsKey("email"))
                    _email = (String)contactObject.get("email");
                if(contactObject.containsKey("phone"))
                    _phone = (String)contactObject.get("phone");
            }
        }
    }

    /**
     * Unboxes the Boolean, so this throws NullPointerException when the JSON had no "active" key.
     */
    public boolean isActive()
    {
        return _active;
    }

    @Deprecated
    public boolean getActive()
    {
        return _active;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getAction()
    {
        return _action;
    }

    public String getUrl()
    {
        return _url;
    }

    public String getEmail()
    {
        return _email;
    }

    public String getPhone()
    {
        return _phone;
    }

    public String getFullVideoURL() {
        return _fullVideoURL;
    }
}
