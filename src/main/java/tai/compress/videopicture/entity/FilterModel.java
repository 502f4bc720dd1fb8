/*
 * A fixed catalogue of video filters. Each entry pairs a colour resource for its swatch, a display
 * title and an ffmpeg filter expression. The constructor is private, so loadFilter is the only
 * source of instances.
 */
package tai.compress.videopicture.entity;

import java.util.Arrays;
import java.util.List;

import tai.compress.videopicture.R;

/**
 * A video filter: its swatch, its name and the ffmpeg filter that makes it.
 */
public class FilterModel {
    private final int icon;
    private final String title;
    private final String filter;

    private FilterModel(int icon, String title, String filter) {
        this.icon = icon;
        this.title = title;
        this.filter = filter;
    }

    /**
     * Builds a new fixed-size list on every call, in display order, with the 原片 entry and its
     * empty filter string first. Arrays.asList lets entries be replaced but not added or removed.
     */
    public static List<FilterModel> loadFilter() {
        return Arrays.asList(new FilterModel(R.color.filter_none, "原片", ""),
                new FilterModel(R.color.filter_gray, "黑白", "hue=s=0"),
                new FilterModel(R.color.filter_warm, "暖色", "colorbalance=rs=0.2:bs=-0.2"),
                new FilterModel(R.color.filter_cool, "冷色", "colorbalance=rs=-0.2:bs=0.2"),
                new FilterModel(R.color.filter_vivid, "鲜艳", "eq=saturation=1.6"),
                new FilterModel(R.color.filter_old, "怀旧", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"));
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getFilter() {
        return filter;
    }
}
