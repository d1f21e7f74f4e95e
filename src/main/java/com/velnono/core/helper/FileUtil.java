/*
 * Loads text from files in the app's private files folder and parses JSON from it. openJSONFile
 * opens the stream and hands it to readText, which drains and closes it, so callers never close it
 * themselves. A missing file throws before reading starts, and malformed JSON makes parseStrict
 * throw.
 */
package com.velnono.core.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.minidev.json.JSONValue;

/**
 * Reads files of the app's private files folder, and whole streams as text.
 */
public class FileUtil {

    /**
     * Parses files/<name> as JSON (a net.minidev JSONObject or JSONArray).
     */
    public static Object openJSONFile(Context context, String name) throws Exception {
        return JSONValue.parseStrict(readText(new FileInputStream(new File(context.getFilesDir(), name))));
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in chunks of up to 8192 bytes until read returns -1; an empty stream gives an
            // empty string.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
