/*
 * Lists the entries that Arrays.asList wraps from h.e.a.j.b.a.a as filter tiles with an image, a
 * label and a color, starting with the first selected. The label and the two resource ids come
 * from static calls on h.e.a.j.b.b made with each item.
 */
package tai.compress.videopicture.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import java.util.Arrays;

import tai.compress.videopicture.R;

public class PictureFilterAdapter extends SingleSelectAdapter<h.e.a.k.b.c.b, BaseViewHolder> {

    public PictureFilterAdapter() {
        // Arrays.asList gives a fixed-size list, so adding or removing rows through the adapter
        // throws UnsupportedOperationException.
        super(R.layout.item_picture_filter, Arrays.asList(h.e.a.j.b.a.a));
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, h.e.a.k.b.c.b item) {
        QMUIFrameLayout qfl_item = helper.getView(R.id.qfl_item);
        qfl_item.setRadius(com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(getContext(), 2));
        helper.setImageResource(R.id.iv_item1, h.e.a.j.b.b.c(item));
        // The same resolved color fills the label background and v_item.
        int color = ContextCompat.getColor(getContext(), h.e.a.j.b.b.a(item));
        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setText(h.e.a.j.b.b.b(item));
        tv_item.setBackgroundColor(color);
        View v_item = helper.getView(R.id.v_item);
        v_item.setBackgroundColor(color);
        ImageView iv_item2 = helper.getView(R.id.iv_item2);
        // Selection toggles both v_item and iv_item2. GONE takes them out of the layout rather
        // than leaving blank space.
        int visibility = getItemPosition(item) == selectedPosition ? View.VISIBLE : View.GONE;
        v_item.setVisibility(visibility);
        iv_item2.setVisibility(visibility);
    }
}
