// Replacement for the media picker and file helper library (not served here).
package com.quexin.pickmedialib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /** Decodes the picture, scales it and writes it re-encoded in format to outPath. */
    public static boolean compress(String path, float scale, Bitmap.CompressFormat format, int quality, String outPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            return scaled.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
