// Replacement for the media picker and file helper library (not served here): bitmap helpers.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class i_2 {
    /** The base with the overlay stretched over it. */
    public static Bitmap a(Bitmap base, Bitmap overlay) {
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(overlay, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        return out;
    }

    /** Saves the bitmap as a JPEG in dir, lets the media store scan it and returns its path. */
    public static String h(Context context, Bitmap bitmap, String dir) {
        File file = new File(dir, FileUtils.createFileName() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        }
        MediaUtils.refreshMedia(context, file.getPath());
        return file.getPath();
    }
}
