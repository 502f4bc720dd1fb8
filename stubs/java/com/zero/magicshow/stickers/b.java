// Replacement for the image-editing library (not served here): a picture sticker with its alpha.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class b extends Sticker {
    private final Drawable drawable;
    private int alpha = 255;

    public b(Drawable drawable) {
        this.drawable = drawable;
    }

    /** The alpha, 0..255. */
    public int t() {
        return alpha;
    }

    public void u(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public float getWidth() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public float getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    protected void drawAt(Canvas canvas) {
        drawable.setBounds(0, 0, (int) getWidth(), (int) getHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}
