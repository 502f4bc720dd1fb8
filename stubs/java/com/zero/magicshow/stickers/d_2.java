// Replacement for the image-editing library (not served here): adds a text sticker.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;

public class d_2 {
    /** Adds text in color, typeface and alpha to the sticker view, selected. */
    public static void a(StickerView view, String text, int color, Typeface typeface, int alpha) {
        e_2 sticker = new e_2(text, view.getResources().getDisplayMetrics().density * 32);
        sticker.B(color);
        sticker.C(typeface);
        sticker.y(alpha);
        sticker.x();
        view.a(sticker);
    }
}
