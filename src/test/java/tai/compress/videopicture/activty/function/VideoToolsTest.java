/*
 * Runs the video tools under Robolectric against the real ffmpeg found on the host's PATH. setUp
 * renders a 2-second 320x240 test pattern into the app cache and hands it to the screens through
 * the "Video" extra. Each test opens a tool with open and picks list rows with choose. export then
 * taps the top bar's right button and waits for the SimplePlayer launch, whose "VIDEO" extra names
 * the output. The pixel tests decode a frame of that output with ffmpeg again, and NATIVE graphics
 * mode lets BitmapFactory return the real pixels.
 */
package tai.compress.videopicture.activty.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tai.compress.videopicture.App;
import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;
import tai.compress.videopicture.ViewIds;
import tai.compress.videopicture.activty.SimplePlayer;
import tai.compress.videopicture.ad.AdConfig;

/** Video compression and beautifying with this machine's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToolsTest {
    /**
     * Path of the input clip in the app cache; setUp writes it again before every test.
     */
    private String video;

    @Before
    public void setUp() throws Exception {
        AdConfig.adsDisabled = true;
        Robo.storage(true);
        video = new File(App.getContext().getCacheDir(), "in.mp4").getPath();
        // testsrc draws a moving colour pattern, and -crf 12 asks for high quality, so the file is
        // large enough for a compression mode to beat it; yuv420p keeps it decodable by ordinary
        // players.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-t", "2", "-pix_fmt", "yuv420p", "-crf", "12", video);
        // These numbers repeat what the ffmpeg call above produced: size=320x240 and -t 2, that is
        // 2000 ms.
        Robo.video(video, 320, 240, 2000);
    }

    /**
     * "-v error" limits ffmpeg's output to errors, and "-y" overwrites existing files, so paths
     * such as frame.png can be reused. Any exit code other than 0 fails the test; if ffmpeg is not
     * on the PATH, start() throws instead.
     */
    private static void ffmpeg(String... args) throws Exception {
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /**
     * setup() takes the activity through create, start and resume, and visible() attaches its
     * window, so clicks and laid-out view holders work afterwards.
     */
    private static <T extends BaseFunctionActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        Robo.idle(300);
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so position must
     * be a row already on screen or this throws a NullPointerException.
     */
    private static void choose(BaseFunctionActivity activity, int list, int position) {
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Exports and returns the saved video that the result player is opened with. */
    private static File export(BaseFunctionActivity activity) {
        activity.findViewById(R.id.topbar_right_btn).performClick();
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the intent back out.
        Intent[] player = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is stored as
        // soon as it appears; a separate check followed by a second read would find the queue
        // empty.
        Robo.idleUntil(() -> (player[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SimplePlayer.class.getName(), player[0].getComponent().getClassName());
        File out = new File(player[0].getStringExtra("VIDEO"));
        // The result must sit directly in the app's output directory, not in a subfolder.
        assertEquals(new File(App.getContext().getOutputDir()), out.getParentFile());
        return out;
    }

    @Test
    public void compressionWritesASmallerVideo() {
        CompressActivity activity = open(CompressActivity.class, new Intent().putExtra("Video", video));
        // Mode row 2 is picked before exporting; the test requires its output to be non-empty and
        // smaller than the crf 12 input.
        choose(activity, R.id.recycler_mode, 2);
        File out = export(activity);
        assertTrue(out.length() > 0 && out.length() < new File(video).length());
    }

    @Test
    public void leavingDuringAnExportEndsFfmpegQuietly() throws Exception {
        ArrayList<Throwable> errors = new ArrayList<>();
        // RxJava hands errors that no subscriber can receive to this global handler, for example
        // errors raised after disposal; collecting them lets the test demand that there were none.
        RxJavaPlugins.setErrorHandler(errors::add);
        ActivityController<CompressActivity> screen = Robolectric.buildActivity(CompressActivity.class, new Intent().putExtra("Video", video)).setup();
        Robo.idle(300);
        screen.get().findViewById(R.id.topbar_right_btn).performClick();
        // Only 40 ms pass, so the export is still running when the activity is torn down on the
        // next line.
        Robo.idle(40);
        screen.pause().stop().destroy();
        Thread.sleep(500);
        // Reset before the assertions, so a failing test does not leave the handler installed for
        // later tests.
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<>(), errors);
        // Every live direct child of the test JVM counts here; setUp's own ffmpeg runs have
        // already ended through waitFor.
        assertEquals(0, ProcessHandle.current().children().count());
    }

    @Test
    public void missingVideoClosesUnlessAListIsGiven() {
        // A single "Video" path that does not exist makes the screen finish with a toast.
        CompressActivity missing = open(CompressActivity.class, new Intent().putExtra("Video", "/nowhere.mp4"));
        assertTrue(missing.isFinishing());
        assertEquals("视频有误或不存在！", ShadowToast.getTextOfLatestToast());
        Intent list = new Intent().putStringArrayListExtra("Videos", new ArrayList<>(Arrays.asList(video)));
        // A "Videos" list holding the real clip keeps the screen open, even though no "Video"
        // extra is given.
        assertFalse(open(CompressActivity.class, list).isFinishing());
    }

    @Test
    public void beautifyBurnsFilterFrameAndText() throws Exception {
        BeautifyActivity activity = open(BeautifyActivity.class, new Intent().putExtra("Video", video));
        choose(activity, R.id.recycler_filter, 1);
        choose(activity, R.id.recycler_frame, 3);
        ((EditText) activity.findViewById(R.id.et_text)).setText("Hi: 100%");
        File frame = new File(App.getContext().getCacheDir(), "frame.png");
        ffmpeg("-i", export(activity).getPath(), "-frames:v", "1", frame.getPath());
        Bitmap picture = BitmapFactory.decodeFile(frame.getPath());
        // (2, 120) is two pixels in from the left edge at half height, inside the frame from row
        // 3; (100, 60) lies inside the picture, where filter row 1 shows.
        int border = picture.getPixel(2, 120);
        int middle = picture.getPixel(100, 60);
        assertTrue(Color.red(border) > 150 && Color.green(border) < 90);
        assertTrue(Math.abs(Color.red(middle) - Color.blue(middle)) < 12);
    }

    @Test
    public void chineseTextIsBurntWithItsGlyph() throws Exception {
        String black = new File(App.getContext().getCacheDir(), "black.mp4").getPath();
        // A black clip, so only the burnt-in text can have a bright green channel.
        ffmpeg("-f", "lavfi", "-i", "color=c=black:size=320x240:rate=25", "-t", "1", "-pix_fmt", "yuv420p", black);
        Robo.video(black, 320, 240, 1000);
        BeautifyActivity activity = open(BeautifyActivity.class, new Intent().putExtra("Video", black));
        choose(activity, R.id.recycler_typeface, 1);
        ((EditText) activity.findViewById(R.id.et_text)).setText("一");
        File frame = new File(App.getContext().getCacheDir(), "frame.png");
        ffmpeg("-i", export(activity).getPath(), "-frames:v", "1", frame.getPath());
        Bitmap picture = BitmapFactory.decodeFile(frame.getPath());
        // Example: a stroke covering x 100..220 and y 118..126 gives a width of 120 and a height
        // of 8, and 120 > 4 * 8 = 32 passes.
        int top = picture.getHeight(), bottom = 0, left = picture.getWidth(), right = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (Color.green(picture.getPixel(x, y)) > 128) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // 一 is one flat stroke; a font without the glyph draws a tall empty box in its place.
        assertTrue(right - left > 4 * (bottom - top));
    }

    @Test
    public void mosaicBoxBecomesTheNewVideoAndAFailedExportStays() {
        // BeautifyMosaicActivity is a Kotlin class, so Java reaches its createIntent factory
        // through the Companion object.
        Intent intent = BeautifyMosaicActivity.Companion.createIntent(App.getContext(), video);
        BeautifyMosaicActivity mosaic = Robolectric.buildActivity(BeautifyMosaicActivity.class, intent).setup().visible().get();
        Robo.idle(300);
        mosaic.findViewById(ViewIds.save).performClick();
        // A successful save finishes the activity; its result intent carries the new video's path
        // under "PATH".
        Robo.idleUntil(mosaic::isFinishing);
        assertTrue(new File(shadowOf(mosaic).getResultIntent().getStringExtra("PATH")).length() > 0);

        File broken = new File(App.getContext().getCacheDir(), "broken.mp4");
        // broken.mp4 is never produced by ffmpeg; Robo.video is the only place it is named, and
        // the export of it is expected to fail.
        Robo.video(broken.getPath(), 320, 240, 2000);
        BeautifyMosaicActivity failing = Robolectric.buildActivity(BeautifyMosaicActivity.class,
                BeautifyMosaicActivity.Companion.createIntent(App.getContext(), broken.getPath())).setup().visible().get();
        Robo.idle(300);
        failing.findViewById(ViewIds.save).performClick();
        // On failure a dialog is left showing, with text starting "导出失败", and the test waits for
        // it.
        Robo.idleUntil(() -> Robo.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("导出失败"));
        assertFalse(failing.isFinishing());
    }

    @Test
    public void exportSubscriberDrivesTheProgressDialog() {
        CompressActivity activity = open(CompressActivity.class, new Intent().putExtra("Video", video));
        // The subscriber is driven by hand, with no ffmpeg run; "a.mp4" is never written, so only
        // the onFinish call below uses a real file.
        RxFFmpegSubscriber cancelled = activity.createExportSubscriber("a.mp4");
        cancelled.onProgress(40, 800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(40, ((ProgressBar) dialog.findViewById(ViewIds.PB_PROGRESS)).getProgress());
        cancelled.onProgress(70, 1400);
        // The second onProgress call updates the same dialog instead of opening a new one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(70, ((ProgressBar) dialog.findViewById(ViewIds.PB_PROGRESS)).getProgress());
        cancelled.onCancel();
        assertFalse(dialog.isShowing());
        // A cancelled export opens no player.
        assertNull(shadowOf(activity).getNextStartedActivity());
        RxFFmpegSubscriber failed = activity.createExportSubscriber("a.mp4");
        failed.onError("bad input");
        assertEquals("导出失败", ShadowToast.getTextOfLatestToast());
        activity.createExportSubscriber(video).onFinish();
        // onFinish opens the player with the path the subscriber was created with.
        assertEquals(video, shadowOf(activity).getNextStartedActivity().getStringExtra("VIDEO"));
    }
}
