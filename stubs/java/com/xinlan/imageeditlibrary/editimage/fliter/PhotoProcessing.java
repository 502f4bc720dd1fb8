// Replacement for the image-editing library's native beauty filter (not served here), in Java.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {
    /**
     * Smooths the bitmap in place with a box blur of radius smooth (blended by smooth / 10) and
     * whitens it with a log curve of strength white (0..10).
     */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, float smooth, float white) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int radius = Math.round(smooth);
        float blend = Math.min(1f, smooth / 10f);
        int[] out = radius > 0 ? blur(px, w, h, radius) : px;
        double beta = 1 + white;
        for (int i = 0; i < px.length; i++) {
            int a = px[i] >>> 24;
            int rgb = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                float v = ((px[i] >> shift) & 0xFF) * (1 - blend) + ((out[i] >> shift) & 0xFF) * blend;
                if (white > 0) {
                    v = (float) (255 * Math.log(v / 255 * (beta - 1) + 1) / Math.log(beta));
                }
                rgb |= Math.max(0, Math.min(255, Math.round(v))) << shift;
            }
            px[i] = a << 24 | rgb;
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    private static int[] blur(int[] px, int w, int h, int r) {
        int[] tmp = new int[px.length];
        int[] out = new int[px.length];
        pass(px, tmp, w, h, r, 1, w);
        pass(tmp, out, h, w, r, w, 1);
        return out;
    }

    /** A box blur along lines of length len (step apart inside, lineStep apart between lines). */
    private static void pass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int n = 0;
                int[] sum = new int[3];
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    sum[0] += c & 0xFF;
                    sum[1] += (c >> 8) & 0xFF;
                    sum[2] += (c >> 16) & 0xFF;
                    n++;
                }
                out[base + i * step] = (in[base + i * step] & 0xFF000000) | (sum[2] / n) << 16 | (sum[1] / n) << 8 | sum[0] / n;
            }
        }
    }
}
