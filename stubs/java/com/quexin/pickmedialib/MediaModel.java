// Replacement for the media picker and file helper library (not served here).
package com.quexin.pickmedialib;

import android.media.MediaMetadataRetriever;

import java.io.File;

/** A picked file: path, size, and for a video (type 2) its duration as m:ss. */
public class MediaModel {
    private final String path;
    private final long size;
    private final int type;
    private String duration = "";

    public MediaModel(String path, boolean video) {
        this.path = path;
        this.size = new File(path).length();
        this.type = video ? 2 : 1;
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long seconds = millis == null ? 0 : Long.parseLong(millis) / 1000;
                duration = String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
            } catch (RuntimeException unreadable) {
                duration = "";
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // Nothing to free.
                }
            }
        }
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getSizeText() {
        return FileUtils.formatSize(size);
    }

    public int getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }
}
