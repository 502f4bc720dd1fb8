/*
 * Reads the data partition through StatFs for the home header. Each call builds a fresh StatFs, so
 * every figure is current, and Formatter picks the unit for the byte count.
 */
package tai.compress.videopicture.frames;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * The phone's storage for the home header: the used space and the total size.
 */
public class TextFormatter {
    private static StatFs storage() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    /** Total size of the phone's storage, such as "64 GB". */
    public static String formatTotalSpace(Context context) {
        return Formatter.formatFileSize(context, storage().getTotalBytes());
    }

    /** Used space of the phone's storage. */
    public static String formatUsedSpace(Context context) {
        StatFs stat = storage();
        // Used space is the total minus the bytes available to apps, so reserved blocks count as
        // used.
        return Formatter.formatFileSize(context, stat.getTotalBytes() - stat.getAvailableBytes());
    }
}
