/*
 * Drives the picture editing screen tab by tab on a 300x200 picture filled with one color. setUp
 * writes that picture, opens the activity and waits until the MagicImageView holds a bitmap. Tests
 * then switch tabs with tab(), answer the dialog that leaving an edit raises with answer(), and
 * sample the centre pixel with pixel() to see whether an edit was kept or dropped. Ads are off in
 * setUp, and one test turns them on to watch a filter wait. The last two tests call a private
 * value mapping by reflection and exercise an adapter's selection rules directly.
 */
package tai.compress.videopicture.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zero.magicshow.core.widget.GraffitiView;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.MosaicView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tai.compress.videopicture.App;
import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;
import tai.compress.videopicture.ad.AdActivity;
import tai.compress.videopicture.ad.AdConfig;
import tai.compress.videopicture.adapter.PictureColorAdapter;

/** Editing a picture, tab by tab, and saving it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditActivityTest {
    /**
     * Both fields are rebuilt for every test by setUp.
     */
    private PictureEditActivity activity;
    private MagicImageView picture;

    @Before
    public void setUp() throws Exception {
        AdConfig.adsDisabled = true;
        Robo.storage(true);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The fill color has unequal channels (200, 120, 60), so a grayscale result shows up
        // clearly as equal red, green and blue.
        new Canvas(bitmap).drawColor(Color.rgb(200, 120, 60));
        File file = new File(App.getContext().getCacheDir(), "in.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // visible() gives the views a real layout and size; the beauty test later touches a seek
        // bar at a fraction of its width.
        activity = Robolectric.buildActivity(PictureEditActivity.class, new Intent().putExtra("Picture", file.getPath())).setup().visible().get();
        picture = activity.findViewById(R.id.magic_image);
        // The bitmap may not be set yet when setup returns, and pixel() would fail on null without
        // this wait.
        Robo.idleUntil(() -> picture.getBitmap() != null);
    }

    private void pickFilter(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_picture_filter);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the position must be one that is already on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tl_edit)).getTabAt(position).select();
        Robo.idle(100);
    }

    /** Clicks the dialog button with exactly this label. */
    private static void answer(String label) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches substrings and ignores case, so the next line keeps only views
        // whose text is exactly the label.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        views.removeIf(v -> !((TextView) v).getText().toString().equals(label));
        View button = views.get(0);
        // The label may sit on a non-clickable text view inside a clickable container, so the loop
        // climbs parents until it reaches the clickable one.
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        Robo.idle(1200);
    }

    private static int pixel(Bitmap bitmap) {
        // Because the picture is one flat color, its centre pixel stands for the whole image.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void filterAppliedOnTheWayToAdjustIsInTheSavedPicture() {
        // The filter at position 3 is picked but not yet committed; moving to tab 4 raises the
        // dialog, and the confirm answer applies it, after which the centre pixel must be gray.
        pickFilter(3);
        Robo.idle(50);
        tab(4);
        answer("应用");
        int gray = pixel(picture.getBitmap());
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        Robo.click(activity.findViewById(R.id.topbar_right_btn));
        Robo.idleUntil(activity::isFinishing);
        // A single saved file is expected in the app's image folder after the top-right button
        // closes the screen.
        File[] saved = new File(App.getContext().imagePath).listFiles();
        assertEquals(1, saved.length);
        int out = pixel(BitmapFactory.decodeFile(saved[0].getPath()));
        // The saved pixel only needs red and blue within 6 of each other, which leaves room for
        // small changes when the file is written.
        assertTrue(Math.abs(Color.red(out) - Color.blue(out)) < 6);
    }

    @Test
    public void laterFiltersWaitForTheAd() {
        // With ads on and the last ad time reset to 0, picking position 4 does not apply at once:
        // the type is still NONE right after the click and becomes SEPIA only after 100 ms of
        // idling.
        AdConfig.adsDisabled = false;
        AdActivity.lastAdTime = 0;
        pickFilter(4);
        assertEquals(h.e.a.k.b.c.b.NONE, picture.getFilterType());
        Robo.idle(100);
        assertEquals(h.e.a.k.b.c.b.SEPIA, picture.getFilterType());
    }

    @Test
    public void discardedGraffitiAndBeautyLeaveThePicture() {
        int before = pixel(picture.getBitmap());
        tab(1);
        GraffitiView graffiti = activity.findViewById(R.id.graffiti_view);
        long t = 0;
        // The action constants give x values of 10 for DOWN (0), 210 for MOVE (2) and 110 for UP
        // (1), all at y 100, which is a short stroke across the view.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10 + 100 * action, 100, 0));
        }
        assertTrue(graffiti.d());
        // Leaving for tab 7 raises the dialog; the cancel answer must clear the stroke, so d()
        // goes back to false.
        tab(7);
        answer("取消");
        assertFalse(graffiti.d());
        View whiten = activity.findViewById(R.id.seek_bar_beauty1);
        // Touching the first beauty seek bar at 80% of its width sets a strong value, so the
        // centre pixel must change.
        float x = whiten.getWidth() * 0.8f;
        whiten.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        whiten.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        Robo.idle(500);
        assertNotEquals(before, pixel(picture.getBitmap()));
        // Returning to tab 0 and cancelling must undo the beauty change and restore exactly the
        // pixel read before any edit.
        tab(0);
        answer("取消");
        assertEquals(before, pixel(picture.getBitmap()));
    }

    @Test
    public void mosaicRedoPutsBackTheUndoneStroke() {
        tab(5);
        MosaicView mosaic = activity.findViewById(R.id.mosaic_view);
        // The stroke uses the same three-point path as the graffiti test; undo must make u()
        // false, and redo must make it true again.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            mosaic.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 100 * action, 100, 0));
        }
        activity.findViewById(R.id.tv_mosaic_undo).performClick();
        assertFalse(mosaic.u());
        activity.findViewById(R.id.tv_mosaic_redo).performClick();
        assertTrue(mosaic.u());
    }

    @Test
    public void emptyTextWarns() {
        tab(2);
        // Confirming the add-text dialog with nothing typed must produce a warning toast.
        activity.findViewById(R.id.iv_add_text).performClick();
        Robo.idle(100);
        answer("确定");
        assertEquals("请输入文字！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adjustValuesMapEachControlToItsRange() throws Exception {
        // computeAdjustValue is private, so it is called by reflection; the checked radio button
        // decides which range the bar value maps into.
        Method compute = PictureEditActivity.class.getDeclaredMethod("computeAdjustValue", float.class);
        compute.setAccessible(true);
        int[] controls = {R.id.rb_adjust_brightness, R.id.rb_adjust_contrast, R.id.rb_adjust_exposure,
                R.id.rb_adjust_hue, R.id.rb_adjust_saturation, R.id.rb_adjust_sharpening};
        // Traced pairs: brightness 0 gives 0, contrast -50 gives 1, exposure 100 gives 2, hue 180
        // stays 180, saturation -100 gives 0, and sharpening -100 gives -4.
        float[] bar = {0, -50, 100, 180, -100, -100};
        float[] expected = {0f, 1f, 2f, 180f, 0f, -4f};
        RadioGroup group = activity.findViewById(R.id.rg_adjust);
        for (int i = 0; i < controls.length; i++) {
            group.check(controls[i]);
            assertEquals(expected[i], (float) compute.invoke(activity, bar[i]), 1e-4);
        }
        // With no control checked, any bar value, here 50, maps to 0.
        group.clearCheck();
        assertEquals(0f, (float) compute.invoke(activity, 50f), 0);
    }

    @Test
    public void singleSelectAdapterRejectsTheSameOrAMissingPosition() {
        PictureColorAdapter adapter = new PictureColorAdapter();
        // Right after setList the item at index 1 is already selected. Selecting it again returns
        // false, index 3 is past the end of a three-item list, and only a move to index 2
        // succeeds.
        adapter.setList(java.util.Arrays.asList(0, Color.RED, Color.BLUE));
        assertEquals(Color.RED, (int) adapter.getSelectedItem());
        assertFalse(adapter.setSelectedPosition(1));
        assertFalse(adapter.canSelect(3));
        assertFalse(adapter.setSelectedPosition(3));
        assertTrue(adapter.setSelectedPosition(2));
        assertEquals(Color.BLUE, (int) adapter.getSelectedItem());
        assertNotEquals(null, adapter.getSelectedData());
    }
}
