// Replacement for the image-editing library (not served here): the picture view that previews a
// named filter or the six adjustments with a ColorMatrix (sharpening with a 3x3 kernel) until i()
// commits the preview or k() restores the picture. Adjustments started while a filter waits for i()
// or k() apply on top of it.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

import h.e.a.k.b.c.b;

public class MagicImageView extends View {
    private Bitmap source;
    /** What the preview is made from: the picture, or a filter's preview that still waits for i(). */
    private Bitmap base;
    private Bitmap preview;
    private b filterType = b.NONE;
    private final Map<b, Float> adjust = new EnumMap<>(b.class);

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub, which draws as a plain View. On the library's surface-based view, this
     * call places the surface above the window.
     */
    public void setZOrderOnTop(boolean onTop) {
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        base = bitmap;
        preview = bitmap;
        filterType = b.NONE;
        invalidate();
    }

    /** Shows the picture again after it was replaced. */
    public void g() {
        invalidate();
    }

    public b getFilterType() {
        return filterType;
    }

    /** Previews a named filter, or with IMAGE_ADJUST starts the adjustments from neutral. */
    public void setFilter(b type) {
        base = type == b.IMAGE_ADJUST && filterType != b.IMAGE_ADJUST ? preview : source;
        filterType = type;
        adjust.clear();
        render();
    }

    /** Previews one adjustment at value, in the filter's range for that type. */
    public void h(float value, b type) {
        filterType = b.IMAGE_ADJUST;
        adjust.put(type, value);
        render();
    }

    /** Commits the preview as the picture. */
    public void i() {
        source = preview;
        base = preview;
        filterType = b.NONE;
        adjust.clear();
    }

    /** Drops the preview and shows the picture again. */
    public void k() {
        base = source;
        filterType = b.NONE;
        adjust.clear();
        render();
    }

    /** The picture as previewed. */
    public Bitmap getBitmap() {
        return preview;
    }

    private void render() {
        if (base == null) {
            return;
        }
        ColorMatrix matrix = matrix();
        Bitmap out = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(base, 0, 0, paint);
        Float sharpen = adjust.get(b.SHARPEN);
        preview = sharpen == null || sharpen == 0 ? out : sharpen(out, sharpen);
        invalidate();
    }

    private static float[] scale(float r, float g, float bl, float offset) {
        return new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, bl, 0, offset, 0, 0, 0, 1, 0};
    }

    private ColorMatrix matrix() {
        ColorMatrix m = new ColorMatrix();
        switch (filterType) {
            case WARM:
                m.set(scale(1.15f, 1.0f, 0.85f, 10));
                break;
            case COOL:
                m.set(scale(0.85f, 1.0f, 1.15f, 0));
                break;
            case GRAY:
                m.setSaturation(0);
                break;
            case SEPIA:
                m.setSaturation(0);
                m.postConcat(new ColorMatrix(scale(1.07f, 0.74f, 0.43f, 0)));
                break;
            case VIVID:
                m.setSaturation(1.6f);
                break;
            case FADE:
                m.set(scale(0.8f, 0.8f, 0.8f, 40));
                break;
            case INVERT:
                m.set(scale(-1, -1, -1, 255));
                break;
            case IMAGE_ADJUST:
                for (Map.Entry<b, Float> entry : adjust.entrySet()) {
                    m.postConcat(adjustment(entry.getKey(), entry.getValue()));
                }
                break;
            default:
                break;
        }
        return m;
    }

    /** Brightness -0.5..0.5, contrast 0..4 (1 neutral), exposure -2..2 stops, hue 0..360, saturation 0..2. */
    private static ColorMatrix adjustment(b type, float v) {
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case BRIGHTNESS:
                m.set(scale(1, 1, 1, v * 255));
                break;
            case CONTRAST:
                m.set(scale(v, v, v, 128 * (1 - v)));
                break;
            case EXPOSURE:
                float gain = (float) Math.pow(2, v);
                m.set(scale(gain, gain, gain, 0));
                break;
            case HUE:
                float c = (float) Math.cos(Math.toRadians(v));
                float s = (float) Math.sin(Math.toRadians(v));
                m.set(new float[]{
                        0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
                        0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
                        0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case SATURATION:
                m.setSaturation(v);
                break;
            default:
                break;
        }
        return m;
    }

    /** Sharpens (amount > 0) or softens (amount < 0) with a 3x3 kernel. */
    private static Bitmap sharpen(Bitmap in, float amount) {
        int w = in.getWidth();
        int h = in.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        in.getPixels(src, 0, w, 0, 0, w, h);
        float k = amount / 4f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src[y * w + x];
                int[] n = {src[y * w + Math.max(x - 1, 0)], src[y * w + Math.min(x + 1, w - 1)],
                        src[Math.max(y - 1, 0) * w + x], src[Math.min(y + 1, h - 1) * w + x]};
                int rgb = c & 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int centre = (c >> shift) & 0xFF;
                    int sum = 0;
                    for (int p : n) {
                        sum += (p >> shift) & 0xFF;
                    }
                    int v = Math.round(centre + k * (4 * centre - sum));
                    rgb |= Math.max(0, Math.min(255, v)) << shift;
                }
                dst[y * w + x] = rgb;
            }
        }
        return Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (preview != null) {
            canvas.drawBitmap(preview, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
