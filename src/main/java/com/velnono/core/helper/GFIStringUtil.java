/*
 * Looks up translated UI strings by key in the per-language table held by DataManager, falling
 * back to English and then to an empty string, and decodes C-style escapes in the stored text. The
 * language is the default Locale's language code, e.g. "fr". The Context overloads either turn a
 * resource id into the lookup key or just forward. unescapeCString walks the string once, using
 * the octal and hex helpers to read numeric escapes.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Locale;

public class GFIStringUtil {

    private static final String PREFS_NAME = "gfiPrefs";

    private static final String PREFS_KEY_LANGUAGE = "language";

    /**
     * Resets the resources' configuration to the default locale before reading, so the resource
     * text used as the lookup key matches that locale.
     */
    public static String GFIgetString(Context ctx, int resID) {
        final Locale locale = Locale.getDefault();
        Configuration config = new Configuration();
        config.locale = locale;
        ctx.getResources().updateConfiguration(config, null);

        // The resource text is used as a key into the language table, not shown directly.
        String keyConfig = ctx.getResources().getString(resID);
        return GFIgetString(keyConfig);
    }

    @Deprecated
    public static String GFIgetString(Context ctx, String key) {
        return GFIgetString(key);
    }

    public static String GFIgetString(String key) {
        String language = Locale.getDefault().getLanguage();
        HashMap<String,HashMap<String, String>> langsStrings = DataManager.getInstance().getLangStrings();

        if (langsStrings != null && langsStrings.containsKey(language)) {
            HashMap<String, String> langKeyVal = langsStrings.get(language);
            // An empty value counts as missing here and falls through to English.
            if (langKeyVal.containsKey(key) && ! langKeyVal.get(key).isEmpty()) {
                return unescapeCString( langKeyVal.get(key) );
            }
        }
        // if no string available for current language returns in english
        return GFIgetDefaultString(key);
    }

    public static String GFIgetDefaultString(Context ctx, String key) {
        return GFIgetDefaultString(key);
    }

    public static String GFIgetDefaultString(String key) {
        String language = "en";
        HashMap<String,HashMap<String, String>> langsStrings = DataManager.getInstance().getLangStrings();

        if (langsStrings != null && langsStrings.containsKey(language)) {
            HashMap<String, String> langKeyVal = langsStrings.get(language);
            // Unlike the current-language check, an empty English value is returned as is; a
            // missing table or key gives "".
            if (langKeyVal.containsKey(key)) {
                return unescapeCString( langKeyVal.get(key) );
            }
        }

        return "";
    }


    /**
     * Decodes C-style escape sequences (\n, \t, \xHH, octal, ...) in the given String.
     * Unknown escape sequences are kept with their backslash.
     * @param s
     * @return String de-coded string
     */
    public static String unescapeCString(String s) {
        // A string with no backslash is returned unchanged without building a new one.
        if (s.indexOf('\\') >= 0) {
            StringBuilder sb = new StringBuilder();
            int len = s.length();
            for (int i = 0;  i < len;  ) {
                char ch = s.charAt(i++);
                // A backslash as the last character has nothing to escape and is appended as is.
                if (ch == '\\' && i < len) {
                    ch = s.charAt(i++);
                    switch (ch) {
                        case 'n': ch = '\n'; break;
                        case 't': ch = '\t'; break;
                        case 'r': ch = '\r'; break;
                        case 'b': ch = '\b'; break;
                        case 'f': ch = '\f'; break;
                        case 'a': ch = '\007'; break;
                        case 'v': ch = 0xb; break;
                        case '\'': ch = '\''; break;
                        case '\"': ch = '\"'; break;
                        case '\\': ch = '\\'; break;
                        case '?':  ch = '?'; break;
                        case 'x':
                            // Takes one or two hex digits, e.g. "\x41" gives 'A'; "\x" with no hex
                            // digit keeps the backslash and the 'x'.
                            if (i < len && isHex(s.charAt(i))) {
                                int v = hexValue(s.charAt(i++));
                                if (i < len && isHex(s.charAt(i)))
                                    v = v * 16 + hexValue(s.charAt(i++));
                                ch = (char) v;
                            } else {
                                sb.append('\\');
                            }
                            break;
                        default:
                            // Takes up to three octal digits, e.g. "\101" gives 'A' and "\0" gives
                            // NUL; values up to 0777 (511) can result.
                            if (isOctal(ch)) {
                                int v = ch - '0';
                                if (i < len && isOctal(s.charAt(i))) {
                                    v = v * 8 + (s.charAt(i++) - '0');
                                }
                                if (i < len && isOctal(s.charAt(i))) {
                                    v = v * 8 + (s.charAt(i++) - '0');
                                }
                                ch = (char) v;
                            } else {
                                // Unknown escapes such as "\q", or "\8", keep the backslash
                                // followed by the character.
                                sb.append('\\');
                            }
                            break;
                    }
                }
                sb.append(ch);
            }
            s = sb.toString();
        }
        return s;
    }

    private static boolean isOctal(char chr) {
        return chr >= '0' && chr <= '7';
    }

    private static boolean isHex(char chr) {
        return chr >= '0' && chr <= '9' || chr >= 'a' && chr <= 'f' || chr >= 'A' && chr <= 'F';
    }

    private static int hexValue(char chr) {
        // Expects isHex to have passed; any other character lands in the uppercase branch.
        return chr >= '0' && chr <= '9' ? chr - '0' : chr >= 'a' && chr <= 'f' ? chr - 'a' + 10 : chr - 'A' + 10;
    }
}
