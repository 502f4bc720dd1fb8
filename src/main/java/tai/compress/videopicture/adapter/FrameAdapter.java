/*
 * Lists frame icons with no selection state. The no-argument constructor fills it from
 * FrameModel.loadFrame(), the other takes any list, and each item binds only its icon into
 * iv_item.
 */
package tai.compress.videopicture.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tai.compress.videopicture.R;
import tai.compress.videopicture.entity.FrameModel;

public class FrameAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<FrameModel, BaseViewHolder> {

    public FrameAdapter() {
        this(FrameModel.loadFrame());
    }

    public FrameAdapter(List<FrameModel> data) {
        super(R.layout.item_frame2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FrameModel item) {
        helper.setImageResource(R.id.iv_item, item.getIcon());
    }
}
