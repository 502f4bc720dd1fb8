/*
 * Lists color ints as swatches painted onto v_item1, with v_item2 marking the chosen one.
 */
package tai.compress.videopicture.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tai.compress.videopicture.R;

public class ColorPickerAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {

    public ColorPickerAdapter(List<Integer> data) {
        super(R.layout.item_color2, data);
        // Starts with the second color (index 1) selected, not the first.
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setBackgroundColor(R.id.v_item1, item);
        // Only the row whose getItemPosition(item) equals selectedPosition shows v_item2.
        helper.setVisible(R.id.v_item2, getItemPosition(item) == selectedPosition);
    }

}
