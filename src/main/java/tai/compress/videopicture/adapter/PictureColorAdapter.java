/*
 * Shows color ints as tinted icons: each int is applied to iv_item as a color filter, and
 * qiv2_item appears only on the selected row. It is built with no data and preselects index 1.
 */
package tai.compress.videopicture.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tai.compress.videopicture.R;

public class PictureColorAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {

    public PictureColorAdapter() {
        super(R.layout.item_picture_color);
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView iv_item = helper.getView(R.id.iv_item);
        iv_item.setColorFilter(item);
        helper.setVisible(R.id.qiv2_item, getItemPosition(item) == selectedPosition);
    }
}
