// Replacement for the image-editing library (not served here): the layer of stickers over the picture. A tap selects a sticker, a drag
// moves it, and a tap on the selected sticker's corner handle deletes it.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    public interface OnStickerListener {
        void onSticker(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    private OnStickerListener deleteListener;
    private OnStickerListener checkListener;
    private boolean locked;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setOnDeleteStickerListener(OnStickerListener listener) {
        deleteListener = listener;
    }

    public void setOnCheckStickerListener(OnStickerListener listener) {
        checkListener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setCurrentSticker(Sticker sticker) {
        currentSticker = sticker;
        if (checkListener != null && sticker != null) {
            checkListener.onSticker(sticker);
        }
        invalidate();
    }

    /** Adds a sticker in the middle, selected. */
    public void a(Sticker sticker) {
        sticker.x = (getWidth() - sticker.getWidth()) / 2;
        sticker.y = (getHeight() - sticker.getHeight()) / 2;
        stickers.add(sticker);
        setCurrentSticker(sticker);
    }

    /** Whether there is no sticker. */
    public boolean u() {
        return stickers.isEmpty();
    }

    /** Removes every sticker. */
    public void w() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** While locked, no selection frame is drawn and touches are ignored. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** The stickers drawn on a transparent bitmap the size of this view. */
    public Bitmap k() {
        Bitmap out = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return out;
    }

    private RectF handle(Sticker sticker) {
        RectF b = sticker.bounds();
        float r = 24 * getResources().getDisplayMetrics().density / 2;
        return new RectF(b.right - r, b.top - r, b.right + r, b.top + r);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (currentSticker != null && handle(currentSticker).contains(x, y)) {
                Sticker removed = currentSticker;
                stickers.remove(removed);
                currentSticker = null;
                if (deleteListener != null) {
                    deleteListener.onSticker(removed);
                }
                invalidate();
                return true;
            }
            Sticker hit = null;
            for (Sticker sticker : stickers) {
                if (sticker.bounds().contains(x, y)) {
                    hit = sticker;
                }
            }
            if (hit == null) {
                return false;
            }
            setCurrentSticker(hit);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && currentSticker != null) {
            currentSticker.x += x - lastX;
            currentSticker.y += y - lastY;
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            canvas.drawRect(currentSticker.bounds(), framePaint);
            RectF h = handle(currentSticker);
            canvas.drawCircle(h.centerX(), h.centerY(), h.width() / 2, framePaint);
        }
    }
}
