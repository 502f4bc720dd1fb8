// Replacement for the image-editing library (not served here): the filters offered in the list.
package h.e.a.j.b;

public class a {
    public static final h.e.a.k.b.c.b[] a = {h.e.a.k.b.c.b.NONE, h.e.a.k.b.c.b.WARM, h.e.a.k.b.c.b.COOL,
            h.e.a.k.b.c.b.GRAY, h.e.a.k.b.c.b.SEPIA, h.e.a.k.b.c.b.VIVID, h.e.a.k.b.c.b.FADE, h.e.a.k.b.c.b.INVERT};
}
