/*
 * Binds Tab4Fragment's list and top bar by id and sets no listeners; the top bar's right button is
 * wired in the fragment itself.
 */
package tai.compress.videopicture.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.compress.videopicture.R;

public class Tab4Fragment_ViewBinding implements Unbinder {
    public Tab4Fragment_ViewBinding(final Tab4Fragment target, View source) {
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
