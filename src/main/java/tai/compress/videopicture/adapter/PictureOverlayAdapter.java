/*
 * Lists overlay pictures loaded with Glide from each model's getPicture(), and lets a caller drop
 * the row tied to a given sticker.
 */
package tai.compress.videopicture.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tai.compress.videopicture.R;
import tai.compress.videopicture.entity.PictureOverlingModel;

public class PictureOverlayAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PictureOverlingModel, BaseViewHolder> {

    public PictureOverlayAdapter() {
        super(R.layout.item_picture_overlying);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureOverlingModel item) {
        ImageView iv_item = helper.getView(R.id.iv_item);
        Glide.with(getContext()).load(item.getPicture()).into(iv_item);
    }

    public void removeBySticker(com.zero.magicshow.stickers.b piece) {
        // Matches by reference, removes only the first model holding this exact piece, then stops;
        // with no match the list is left unchanged. Stopping right after remove also keeps the
        // for-each from carrying on over the list it just changed.
        for (PictureOverlingModel model : getData()) {
            if (model.getSticker() == piece) {
                remove(model);
                break;
            }
        }
    }
}
