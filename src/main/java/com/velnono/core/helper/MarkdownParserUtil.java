/*
 * Converts Markdown to styled text through one Bypass instance, created from the application
 * context on the first call and reused afterwards.
 */
package com.velnono.core.helper;

import android.content.Context;

import in.uncod.android.bypass.Bypass;

public class MarkdownParserUtil {
    private static Bypass ourInstance;

    public static CharSequence markdownToSpannable(Context context, String markdown) {
        if (ourInstance == null) {
            ourInstance = new Bypass(context.getApplicationContext());
        }
        return ourInstance.markdownToSpannable(markdown);
    }
}
