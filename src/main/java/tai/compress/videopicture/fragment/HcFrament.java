package tai.compress.videopicture.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ViewIds;
import tai.compress.videopicture.activty.SendMiddleActivity;
import tai.compress.videopicture.activty.TransmissionActivity;
import tai.compress.videopicture.activty.WaitingConnectionActivity;
import tai.compress.videopicture.ad.AdFragment;
import tai.compress.videopicture.frames.SharedState;

/**
 * Tab with send and receive buttons. A tap records which button was chosen and shows an ad; the
 * choice is acted on only once the ad finishes.
 */
public final class HcFrament extends AdFragment {
    /**
     * Set by the button handlers and read in onAdFinished. While it is null, finishing an ad does
     * nothing.
     */
    private View selectedButton;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("互传");
        ((QMUIAlphaImageButton) findCachedView(ViewIds.sendButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                selectedButton = findCachedView(ViewIds.sendButton);
                showAd();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.receiveButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                selectedButton = findCachedView(ViewIds.receiveButton);
                showAd();
            }
        });
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.sendButton)).post(new Runnable() {
            @Override
            public final void run() {
                if (selectedButton != null) {
                    Context ctx = null;
                    // Views compare by identity, so this holds only for the cached send button
                    // instance.
                    if (Intrinsics.areEqual(selectedButton, (QMUIAlphaImageButton) findCachedView(ViewIds.sendButton))) {
                        // Nothing counts as pending when the file list is null or empty, or when
                        // the status text is null or empty; either one alone is enough.
                        if (SharedState.pendingFiles == null || SharedState.pendingFiles.isEmpty() || SharedState.statusText == null || SharedState.statusText.length() == 0) {
                            // With nothing pending, a transfer state of 1 blocks a new send and
                            // only shows a toast.
                            if (SharedState.transferState == 1) {
                                ctx = HcFrament.this.getContext();
                                Toast.makeText(ctx, "正在接收中，请稍后...", 0).show();
                                return;
                            } else {
                                Fragment fragment = HcFrament.this;
                                Pair[] params = new Pair[0];
                                FragmentActivity requiredActivity = fragment.requireActivity();
                                AnkoInternals.internalStartActivity(requiredActivity, SendMiddleActivity.class, params);
                                return;
                            }
                        } else {
                            // Pending files with status text reopen the transfer screen instead of
                            // starting a new send.
                            Fragment fragment = HcFrament.this;
                            Pair[] params = new Pair[0];
                            FragmentActivity requiredActivity = fragment.requireActivity();
                            AnkoInternals.internalStartActivity(requiredActivity, TransmissionActivity.class, params);
                            return;
                        }
                    } else if (SharedState.pendingFiles == null || SharedState.pendingFiles.isEmpty() || SharedState.statusText == null || SharedState.statusText.length() == 0) {
                        Fragment fragment = HcFrament.this;
                        Pair[] params = new Pair[0];
                        FragmentActivity requiredActivity = fragment.requireActivity();
                        AnkoInternals.internalStartActivity(requiredActivity, WaitingConnectionActivity.class, params);
                        return;
                    } else {
                        Context ctx2 = HcFrament.this.getContext();
                        Toast.makeText(ctx2, "正在发送中，请稍后...", 0).show();
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy. Clearing the cache lets the next view be
        // looked up fresh.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view by id once and caches it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A cached null is treated as a miss, so an id absent from the layout is looked up again
        // on every call.
        if (view == null) {
            View root = this.getView();
            // Before the view exists or after it is gone, this returns null and caches nothing.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
