// Replacement for the media picker and file helper library (not served here).
package com.quexin.pickmedialib;

import java.util.List;

public class PickerResult {
    private final int requestCode;
    private final List<MediaModel> mediaList;

    PickerResult(int requestCode, List<MediaModel> mediaList) {
        this.requestCode = requestCode;
        this.mediaList = mediaList;
    }

    public boolean isSuccess() {
        return !mediaList.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getMediaList() {
        return mediaList;
    }
}
