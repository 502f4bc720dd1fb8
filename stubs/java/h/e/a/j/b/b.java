// Replacement for the image-editing library (not served here): a filter's colour, name and icon.
package h.e.a.j.b;

public class b {
    private static final int[] COLORS = {android.R.color.darker_gray, android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark, android.R.color.black, android.R.color.holo_orange_light,
            android.R.color.holo_red_dark, android.R.color.holo_blue_light, android.R.color.holo_purple};
    private static final String[] NAMES = {"原图", "暖色", "冷色", "黑白", "怀旧", "鲜艳", "褪色", "反色"};

    /** Colour resource of the filter's label. */
    public static int a(h.e.a.k.b.c.b type) {
        return COLORS[type.ordinal()];
    }

    /** Name of the filter. */
    public static String b(h.e.a.k.b.c.b type) {
        return NAMES[type.ordinal()];
    }

    /** Icon of the filter: its colour as a plain swatch. */
    public static int c(h.e.a.k.b.c.b type) {
        return a(type);
    }
}
