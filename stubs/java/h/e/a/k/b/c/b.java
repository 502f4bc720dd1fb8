// Replacement for the image-editing library (not served here): the filter and adjustment types.
package h.e.a.k.b.c;

public enum b {
    NONE, WARM, COOL, GRAY, SEPIA, VIVID, FADE, INVERT,
    IMAGE_ADJUST, BRIGHTNESS, CONTRAST, EXPOSURE, HUE, SATURATION, SHARPEN
}
