// Replacement for the image-editing library (not served here): shows the picture and pixelates
// it where a finger drags, with undo and redo of the last stroke and reset.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MosaicView extends View {
    private static final int BLOCK = 16;
    private Bitmap source;
    private Paint mosaicPaint;
    private final List<Path> strokes = new ArrayList<>();
    private final List<Path> undone = new ArrayList<>();

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        strokes.clear();
        undone.clear();
        mosaicPaint = null;
        if (bitmap != null) {
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / BLOCK),
                    Math.max(1, bitmap.getHeight() / BLOCK), false);
            Bitmap blocks = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
            mosaicPaint = new Paint();
            mosaicPaint.setShader(new BitmapShader(blocks, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            mosaicPaint.setStyle(Paint.Style.STROKE);
            mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
            mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
            mosaicPaint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 12f);
        }
        invalidate();
    }

    /** The picture with the mosaic strokes. */
    public Bitmap getImageBitmap() {
        if (source == null) {
            return null;
        }
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, mosaicPaint);
        }
        return out;
    }

    /** Whether there is any mosaic stroke. */
    public boolean u() {
        return !strokes.isEmpty();
    }

    /** Undoes the last stroke. */
    public void w() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /** Puts back the last undone stroke. */
    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** Removes every stroke. */
    public void r() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null || getWidth() == 0) {
            return false;
        }
        float x = event.getX() * source.getWidth() / getWidth();
        float y = event.getY() * source.getHeight() / getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path stroke = new Path();
            stroke.moveTo(x, y);
            stroke.lineTo(x + 0.1f, y);
            strokes.add(stroke);
            undone.clear();
        } else if (!strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).lineTo(x, y);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = getImageBitmap();
        if (shown != null) {
            canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
