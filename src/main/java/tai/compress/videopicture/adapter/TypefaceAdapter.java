/*
 * Lists typefaces, each previewed on tv_item, with the selected row drawn on
 * ic_typeface_item_check and the rest on ic_typeface_item. The constructor sets no selection, so
 * the int default of 0 selects the first row.
 */
package tai.compress.videopicture.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tai.compress.videopicture.R;

public class TypefaceAdapter extends SingleSelectAdapter<Typeface, BaseViewHolder> {

    public TypefaceAdapter() {
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(BaseViewHolder helper, Typeface item) {
        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setTypeface(item);
        tv_item.setBackgroundResource(getItemPosition(item) == selectedPosition
                ? R.mipmap.ic_typeface_item_check : R.mipmap.ic_typeface_item);
    }
}
