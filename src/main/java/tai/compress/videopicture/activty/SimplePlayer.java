/*
 * Plays one video whose path arrives in the "VIDEO" extra, with an optional "title" shown in the
 * top bar. A missing or empty path closes the screen at once. Views are fetched through
 * findViewCached. The player is paused in onPause and released through its own call in onDestroy.
 * Back presses go to the player first and reach the default handling only if the player does not
 * take them.
 */
package tai.compress.videopicture.activty;

import android.view.View;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.HashMap;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ad.AdActivity;

public final class SimplePlayer extends AdActivity {

  private String mPath;
  private String title;
  /**
   * Created on first use in findViewCached.
   */
  private HashMap<Integer, View> viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_simple_play;
  }

  @Override
  protected void initViews() {
    ((QMUITopBarLayout) findViewCached(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            finish();
          }
        });
    mPath = getIntent().getStringExtra("VIDEO");
    // Turning null into "" lets a single length check cover both a missing and an empty extra.
    if (mPath == null) {
      mPath = "";
    }

    if (mPath.length() == 0) {
      finish();
    } else {
      title = getIntent().getStringExtra("title");
      if (title == null) {
        title = "";
      }

      ((QMUITopBarLayout) findViewCached(R.id.topBar)).setTitle(title);
      ((NiceVideoPlayer) findViewCached(R.id.player)).N(mPath, null);
      TxVideoPlayerController controller = new TxVideoPlayerController(this);
      // The controller's title is left empty because the title is shown in the top bar instead.
      controller.setTitle("");
      ((NiceVideoPlayer) findViewCached(R.id.player)).setController(controller);
      ((NiceVideoPlayer) findViewCached(R.id.player)).start();
      showBannerAd((FrameLayout) findViewCached(R.id.bannerView),(FrameLayout) findViewCached(R.id.bannerView2));
    }
  }

  /** Looks up a view by id once and keeps it for later calls. */
  public View findViewCached(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }

    View view = viewCache.get(id);
    // A null result is stored too, but get then returns null again, so missing ids are looked up
    // again on each call.
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }

  @Override
  protected void onDestroy() {
    NiceVideoPlayer niceVideoPlayer = (NiceVideoPlayer) findViewCached(R.id.player);
    // The null check covers a layout without R.id.player. The release call runs before
    // super.onDestroy.
    if (niceVideoPlayer != null) {
      niceVideoPlayer.L();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    ((NiceVideoPlayer) findViewCached(R.id.player)).pause();
  }

  @Override
  protected void handleBackPressed() {
    NiceVideoPlayer niceVideoPlayer = (NiceVideoPlayer) findViewCached(R.id.player);
    if (niceVideoPlayer != null && niceVideoPlayer.b()) {
      niceVideoPlayer.c();
    } else {
      super.handleBackPressed();
    }
  }

}
