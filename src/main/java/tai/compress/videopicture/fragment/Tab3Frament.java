/*
 * Wallpaper tab that binds a list and a top bar and sets only the title.
 */
package tai.compress.videopicture.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ad.AdFragment;

public class Tab3Frament extends AdFragment {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("壁纸");

    }

    /**
     * Overridden with no body, so nothing follows when an ad finishes on this tab.
     */
    @Override
    protected void onAdFinished() {

    }
}
