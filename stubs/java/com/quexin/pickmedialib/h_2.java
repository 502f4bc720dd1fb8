// Replacement for the media picker and file helper library (not served here): file helpers.
package com.quexin.pickmedialib;

import java.io.File;

public class h_2 {
    /** Deletes the folder and everything in it. */
    public static void f(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
