/*
 * Shows the filters from FilterModel.loadFilter() as an icon plus a title, starting with the first
 * one selected.
 */
package tai.compress.videopicture.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tai.compress.videopicture.R;
import tai.compress.videopicture.entity.FilterModel;

public class FilterAdapter extends SingleSelectAdapter<FilterModel, BaseViewHolder> {

    /**
     * Title color for the selected row. Every other row's title is set to white on each bind, so
     * recycled views never keep the highlight.
     */
    private final int selectedColor;

    public FilterAdapter(int selectedColor) {
        super(R.layout.item_filter, FilterModel.loadFilter());
        selectedPosition = 0;
        this.selectedColor = selectedColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setImageResource(R.id.qiv2_item, item.getIcon());
        TextView title = helper.getView(R.id.tv_item);
        title.setText(item.getTitle());
        title.setTextColor(selectedPosition == getItemPosition(item) ? selectedColor : Color.WHITE);
    }

}
