/*
 * Checks that picking a picture, choosing an output format option and pressing save writes exactly
 * one file into the save folder, with the expected extension, MIME type and width. picture() draws
 * a solid green PNG of a given size in the cache folder. compress() empties the save folder, opens
 * the activity with that path, clicks the option and save, then waits for the activity to finish
 * and returns the single file written. The four cases run through compress() in turn, so each
 * depends on the folder being cleared at its start.
 */
package tai.compress.videopicture.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tai.compress.videopicture.App;
import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;
import tai.compress.videopicture.ad.AdConfig;

/** The picked picture is re-encoded in the chosen format and size into the save folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicCompressionActivityTest {
    /**
     * Writes a one-color bitmap as PNG into the cache folder; writing the same name again
     * overwrites the earlier file.
     */
    private static File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.GREEN);
        File file = new File(App.getContext().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Compresses the picture with the format option and returns the one file written. */
    private static File compress(File picture, int format) {
        // Pins the save folder to a fixed folder under external storage, then deletes whatever an
        // earlier case left, so the later count of exactly one holds.
        File dir = new File(App.getContext().getSaveDir());
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "视频图片压缩"), dir);
        for (File old : dir.listFiles()) {
            old.delete();
        }
        ShadowToast.reset();
        PicCompressionActivity activity = Robolectric.buildActivity(PicCompressionActivity.class,
                new Intent().putExtra("path", picture.getPath())).setup().get();
        // A format of 0 clicks no option, so case 0 checks the activity's default output; any
        // other value is the view id of an option.
        if (format != 0) {
            Robo.click(activity.findViewById(format));
        }
        Robo.click(activity.findViewById(R.id.save));
        // Runs main-looper tasks one at a time, at most 50, and stops as soon as the latest dialog
        // is showing, so the next check sees the activity while the work is still under way.
        for (int i = 0; i < 50 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Proves the activity does not close the moment save is clicked; only after that does the
        // test wait for it to finish.
        assertFalse(activity.isFinishing());
        Robo.idleUntil(activity::isFinishing);
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dir.listFiles().length);
        return dir.listFiles()[0];
    }

    @Test
    public void writesTheChosenFormatAndSize() throws Exception {
        AdConfig.adsDisabled = true;
        // The arrays are read in parallel by index. The default gives a 300-wide JPEG, type6 gives
        // PNG and type7 WebP. Case 1 expects 120 only because its source is 120 wide. Case 3
        // starts from a 300-wide picture but expects 120, so type4 must shrink the output while it
        // stays JPEG.
        int[] formats = {0, R.id.type6, R.id.type7, R.id.type4};
        String[] extensions = {".jpg", ".png", ".webp", ".jpg"};
        String[] types = {"image/jpeg", "image/png", "image/webp", "image/jpeg"};
        int[] widths = {300, 120, 300, 120};
        // a.png is written three times at the same size, so those three entries all name one
        // identical file; only b.png has a different size.
        File[] pictures = {picture("a.png", 300, 200), picture("b.png", 120, 160), picture("a.png", 300, 200), picture("a.png", 300, 200)};
        for (int i = 0; i < formats.length; i++) {
            File out = compress(pictures[i], formats[i]);
            assertTrue(out.getName(), out.getName().endsWith(extensions[i]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the options are checked: decodeFile fills outMimeType and outWidth from the
            // file's own header, which verifies the real encoding rather than just the extension.
            BitmapFactory.decodeFile(out.getPath(), options);
            assertEquals(types[i], options.outMimeType);
            assertEquals(widths[i], options.outWidth);
        }
    }
}
