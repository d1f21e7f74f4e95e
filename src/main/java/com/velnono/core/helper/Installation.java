/*
 * Gives each install one lasting random id. The first call ever writes a UUID to a file in the
 * files folder. The first call in each process reads that file back and caches it, and later calls
 * return the cached value.
 */
package com.velnono.core.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A random id made on first use and kept in files/INSTALLATION, so it lasts as long as the install.
 */
public class Installation {
    private static final String FILE = "INSTALLATION";
    /**
     * Null until the first id call in this process succeeds.
     */
    private static String sId;

    /**
     * Synchronized so two first calls cannot both find no file and write different ids.
     */
    public static synchronized String id(Context context) {
        if (sId == null) {
            File file = new File(context.getFilesDir(), FILE);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                sId = FileUtil.readText(new FileInputStream(file));
            } catch (IOException e) {
                // I/O failures surface unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        return sId;
    }
}
