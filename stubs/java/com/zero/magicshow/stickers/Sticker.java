// Replacement for the image-editing library (not served here): a piece laid over the picture.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class Sticker {
    float x;
    float y;

    public abstract float getWidth();

    public abstract float getHeight();

    protected abstract void drawAt(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        drawAt(canvas);
        canvas.restore();
    }

    RectF bounds() {
        return new RectF(x, y, x + getWidth(), y + getHeight());
    }
}
