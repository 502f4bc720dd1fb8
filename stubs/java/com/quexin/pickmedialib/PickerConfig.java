// Replacement for the media picker and file helper library (not served here).
package com.quexin.pickmedialib;

/** What the picker asks for: images or videos, and the code that the result carries back. */
public class PickerConfig {
    boolean video;
    int requestCode;

    public void setImageType() {
        video = false;
    }

    public void setVideoType() {
        video = true;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
