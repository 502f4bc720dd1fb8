/*
 * Shows typeface previews in rounded frames and outlines the selected one with a 1dp primary-color
 * border. It starts empty with index 0 selected.
 */
package tai.compress.videopicture.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import tai.compress.videopicture.R;

public class PictureTypefaceAdapter extends SingleSelectAdapter<Typeface, BaseViewHolder> {

    public PictureTypefaceAdapter() {
        super(R.layout.item_picture_typeface);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Typeface item) {
        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setTypeface(item);
        QMUIFrameLayout qfl_item = helper.getView(R.id.qfl_item);
        qfl_item.setRadius(com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(getContext(), 1));
        // Reset to 0 on every bind so a recycled view that was once selected loses its border;
        // only the selected row raises it to 1dp. The border color is left as it is, since a zero
        // width hides it.
        int borderWidth = 0;
        if (getItemPosition(item) == selectedPosition) {
            qfl_item.setBorderColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            borderWidth = com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(getContext(), 1);
        }
        qfl_item.setBorderWidth(borderWidth);
    }

}
