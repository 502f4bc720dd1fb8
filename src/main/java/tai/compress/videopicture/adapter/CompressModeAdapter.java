/*
 * Lists compression mode labels with a check icon that shows ys_sel on the selected row and ys_nor
 * on the rest; the first row starts selected.
 */
package tai.compress.videopicture.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tai.compress.videopicture.R;

public class CompressModeAdapter extends SingleSelectAdapter<String, BaseViewHolder> {

    public CompressModeAdapter(List<String> data) {
        super(R.layout.item_compress, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item, item);

        ImageView check = helper.getView(R.id.check);
        // Recomputed on each bind, so a row rebound after setSelectedPosition swaps its icon.
        boolean isCheck = selectedPosition == getItemPosition(item);
        check.setImageResource(isCheck ? R.mipmap.ys_sel : R.mipmap.ys_nor);
    }

}
