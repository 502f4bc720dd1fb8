// Replacement for the image-editing library (not served here): a text sticker with its colour, typeface and alpha.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class e_2 extends Sticker {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float width;

    public e_2(String text, float size) {
        this.text = text;
        paint.setTextSize(size);
        x();
    }

    public String getText() {
        return text;
    }

    /** The alpha, 0..255. */
    public int u() {
        return paint.getAlpha();
    }

    public void y(int alpha) {
        paint.setAlpha(alpha);
    }

    public void B(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    public int getColor() {
        return paint.getColor();
    }

    public void C(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    /** Measures the text again, after a change of typeface. */
    public void x() {
        width = paint.measureText(text);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return paint.getFontSpacing();
    }

    @Override
    protected void drawAt(Canvas canvas) {
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}
