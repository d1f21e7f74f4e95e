/*
 * Caches remote PDFs in the files folder and hands PDF links to an external viewer. downloadPDF
 * copies on one shared background thread into a .tmp file that is renamed only once the copy ends,
 * so a file under the final name is a finished download. showPDFUrl only fires a view intent.
 */
package com.velnono.core.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps PDFs in the files folder and opens PDF links in a viewer app.
 */
public class PDFTools {
    private static final String TAG = PDFTools.class.getSimpleName();
    /**
     * One thread runs downloads one at a time, in the order they were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Downloads the PDF in the background to files/<last path component>, once.
     */
    public static void downloadPDF(Context context, final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // The name comes from the URL's last path segment, so URLs ending in the same segment map
        // to one file, e.g. .../a/menu.pdf and .../b/menu.pdf.
        final File file = new File(context.getFilesDir(), Uri.parse(url).getLastPathSegment());
        // An existing file means an earlier download finished, so nothing is queued.
        if (file.exists()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File temp = new File(file.getPath() + ".tmp");
                try {
                    InputStream in = new URL(url).openStream();
                    FileOutputStream out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    // The rename happens only after both streams are closed, so a half-written
                    // download never takes the final name.
                    temp.renameTo(file);
                } catch (Exception e) {
                    Log.e(TAG, "downloadPDF " + url, e);
                    // On any failure the partial .tmp file is removed and the error is only
                    // logged; the caller gets no signal.
                    temp.delete();
                }
            }
        });
    }

    public static void showPDFUrl(Activity activity, String url) {
        try {
            // Any app that handles ACTION_VIEW for this URI may open it; when none exists the
            // failure is logged and nothing is shown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "showPDFUrl " + url, e);
        }
    }
}
