package tai.compress.videopicture.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.compress.videopicture.R;
import tai.compress.videopicture.view.ProgressWebView;

/**
 * Article detail activity view injector.
 */
public class ArticleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Create view injector for target.
     *
     * @param target ArticleDetailActivity instance to receive views.
     * @param source Root view in which the views are looked up.
     */
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain all three.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    /**
     * Nothing is released here; the fields keep their views.
     */
    @Override
    public void unbind() {}
}
