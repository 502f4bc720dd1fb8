/*
 * A fixed catalogue of border choices, each a colour resource for its swatch plus a colour string;
 * instances come only from loadFrame.
 */
package tai.compress.videopicture.entity;

import java.util.Arrays;
import java.util.List;

import tai.compress.videopicture.R;

/**
 * A video frame: its swatch and the colour of the border it draws (none for the first).
 */
public class FrameModel {
    private final int icon;
    private final String color;

    private FrameModel(int icon, String color) {
        this.icon = icon;
        this.color = color;
    }

    /**
     * Returns a new fixed-size list on each call. The first entry borrows the filter_none swatch
     * and has an empty colour, and the last gives its colour as a hex string where the others use
     * names.
     */
    public static List<FrameModel> loadFrame() {
        return Arrays.asList(new FrameModel(R.color.filter_none, ""), new FrameModel(R.color.frame_white, "white"),
                new FrameModel(R.color.frame_black, "black"), new FrameModel(R.color.frame_red, "red"),
                new FrameModel(R.color.colorPrimary, "0x1E88E5"));
    }

    public int getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }
}
