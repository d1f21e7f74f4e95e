/*
 * Hides a group of views when the text they would show is missing.
 */
package com.velnono.core.helper;

import android.view.View;

public class ViewUtils {

    /**
     * Hides the views and returns true when the text is null or empty; otherwise leaves them as
     * they are and returns false.
     */
    public static boolean hideViewsIfEmptyText(String text, View... views) {
        // Any nonempty text, even only spaces, counts as present. GONE also frees the views'
        // layout space.
        if (text != null && text.length() > 0) {
            return false;
        }
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
        return true;
    }
}
