/*
 * Immutable pair of a b sticker and the picture path passed in with it; the constructor sets both
 * once and getters expose them.
 */
package tai.compress.videopicture.entity;

import com.zero.magicshow.stickers.b;

/**
 * An overlay picture on the edit screen: its sticker and the file it came from.
 */
public class PictureOverlingModel {
    private final b sticker;
    private final String picture;

    public PictureOverlingModel(b sticker, String picture) {
        this.sticker = sticker;
        this.picture = picture;
    }

    public b getSticker() {
        return sticker;
    }

    public String getPicture() {
        return picture;
    }
}
