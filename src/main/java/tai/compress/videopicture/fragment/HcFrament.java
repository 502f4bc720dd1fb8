/*
 * Drives the transfer tab: tapping send or receive records which button was pressed and shows an
 * ad, and when the ad finishes the fragment picks the next screen from the shared transfer state.
 * A transfer counts as active only when SharedState holds a non-empty pending-file list and a
 * non-empty status text. During an active transfer, send opens the transmission screen; otherwise
 * send opens the send setup screen unless transferState is 1. Receive opens the waiting screen
 * only when no transfer is active. Views are looked up through a per-fragment id cache that is
 * cleared with the view.
 */
package tai.compress.videopicture.fragment;

import android.view.View;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ViewIds;
import tai.compress.videopicture.activty.SendMiddleActivity;
import tai.compress.videopicture.activty.TransmissionActivity;
import tai.compress.videopicture.activty.WaitingConnectionActivity;
import tai.compress.videopicture.ad.AdFragment;
import tai.compress.videopicture.frames.SharedState;

public final class HcFrament extends AdFragment {
    /**
     * Set by the click handlers before showAd and read after the ad; it stays null until a button
     * is tapped, and while null nothing is launched.
     */
    private View selectedButton;
    /**
     * Created lazily by findCachedView; it holds views of the current layout only.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("互传");
        findCachedView(ViewIds.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The later identity comparison works because the cache hands back the same
                // instance for the same id.
                selectedButton = findCachedView(ViewIds.sendButton);
                showAd();
            }
        });
        findCachedView(ViewIds.receiveButton).setOnClickListener(new View.OnClickListener() {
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
        // Posting defers navigation to a later pass of the UI thread's message queue, after the ad
        // callback has returned.
        findCachedView(ViewIds.sendButton).post(new Runnable() {
            @Override
            public final void run() {
                if (selectedButton != null) {
                    if (selectedButton == findCachedView(ViewIds.sendButton)) {
                        // Example: a pending list of two items with an empty statusText still
                        // counts as no active transfer, so this branch is taken.
                        if (SharedState.pendingFiles == null || SharedState.pendingFiles.isEmpty() || SharedState.statusText == null || SharedState.statusText.length() == 0) {
                            // Only this value blocks the send setup screen, showing a toast
                            // instead.
                            if (SharedState.transferState == 1) {
                                Toast.makeText(getContext(), "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                AnkoInternals.internalStartActivity(requireActivity(), SendMiddleActivity.class, new Pair[0]);
                                return;
                            }
                        } else {
                            AnkoInternals.internalStartActivity(requireActivity(), TransmissionActivity.class, new Pair[0]);
                            return;
                        }
                    } else if (SharedState.pendingFiles == null || SharedState.pendingFiles.isEmpty() || SharedState.statusText == null || SharedState.statusText.length() == 0) {
                        AnkoInternals.internalStartActivity(requireActivity(), WaitingConnectionActivity.class, new Pair[0]);
                        return;
                    } else {
                        Toast.makeText(getContext(), "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here stops a recreated layout from being served stale views of the
        // destroyed one.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks up a view by id once and caches it for later calls.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is gone, this returns null and caches nothing.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A missing id caches null, so the next call searches again.
            viewCache.put(id, view);
        }
        return view;
    }
}
