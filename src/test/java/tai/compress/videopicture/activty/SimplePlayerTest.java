/*
 * Opens the player screen for a video registered through Robo.video and checks the title in the
 * top bar, that playback starts, and that back first leaves full screen and only a second press
 * closes the screen. An intent with no video path makes the screen finish during setup.
 */
package tai.compress.videopicture.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;

/** The player screen. */
@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {
    @Test
    public void playsWithItsTitleAndBackLeavesFullScreenFirst() {
        Robo.video("/videos/a.mp4", 320, 240, 2000);
        SimplePlayer activity = Robolectric.buildActivity(SimplePlayer.class,
                new Intent().putExtra("VIDEO", "/videos/a.mp4").putExtra("title", "我的视频")).setup().get();
        Robo.idle(300);
        assertEquals("我的视频", ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        NiceVideoPlayer player = activity.findViewById(R.id.player);
        assertTrue(player.isPlaying());
        player.enterFullScreen();
        // The first back press only leaves full screen, so b() turns false and the activity keeps
        // running; the second press finishes it.
        activity.onBackPressed();
        assertFalse(player.b());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPathClosesAtOnce() {
        // The intent has no VIDEO extra, so the screen must already be finishing when setup
        // returns.
        assertTrue(Robolectric.buildActivity(SimplePlayer.class, new Intent()).setup().get().isFinishing());
    }
}
