/*
 * Validates an email address: null fails, and surrounding spaces are trimmed before matching
 * Android's email pattern.
 */
package com.velnono.core.helper;

import android.util.Patterns;

public class CheckFieldUtil {

    public static boolean checkMail(String mail) {
        return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail.trim()).matches();
    }
}
