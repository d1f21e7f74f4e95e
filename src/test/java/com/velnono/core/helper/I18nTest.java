/*
 * Checks I18n.valueForKey against a model whose 'i18n' object holds texts per language code. With
 * a French default locale, 'name' comes from 'fr', while 'intro', missing there, comes from 'en'
 * when the last argument is true and is null when it is false.
 */
package com.velnono.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.After;
import org.junit.Test;

public class I18nTest {

    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void localizedFieldFallsBackToEnglishOnlyWhenAsked() {
        JSONObject model = (JSONObject) JSONValue.parse(
                "{\"i18n\":{\"en\":{\"name\":\"Room\",\"intro\":\"Hi\"},\"fr\":{\"name\":\"Chambre\"}}}");
        Locale.setDefault(Locale.FRENCH);
        assertEquals("Chambre", I18n.valueForKey("name", model, true));
        assertEquals("Hi", I18n.valueForKey("intro", model, true));
        assertNull(I18n.valueForKey("intro", model, false));
    }
}
