/*
 * Shows each media item from SharedState.mediaList as a transfer row with a thumbnail, progress
 * bar, status text and sizes. Status comes from SharedState.transmissionStatus at the row's
 * position, so the two shared structures must line up by index. With no status the row reads as
 * not started. Otherwise the status type picks the text and how much of the bar is filled.
 */
package tai.compress.videopicture.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;

import tai.compress.videopicture.R;
import tai.compress.videopicture.entity.TransmissionStatusModel;
import tai.compress.videopicture.frames.SharedState;

public class TransmissionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public TransmissionAdapter() {
        // Status for each row is looked up by getItemPosition(item) in SharedState.transmissionStatus.
        super(R.layout.item_transmission_media, SharedState.mediaList);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 qiv2_item = helper.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(qiv2_item);
        ProgressBar pb_item = helper.getView(R.id.pb_item);
        // The bar's maximum is the file size, so progress values are in the same units as getSize
        // and are also shown through FileUtils.formatSize.
        pb_item.setMax((int) item.getSize());
        TextView tv_item1 = helper.getView(R.id.tv_item1);
        TextView tv_item2 = helper.getView(R.id.tv_item2);
        TransmissionStatusModel statusModel = SharedState.transmissionStatus.get(getItemPosition(item));
        if (statusModel != null) {
            switch (statusModel.getType()) {
                // SENDING and PROGRESS share one branch that shows partial progress.
                case SENDING:
                case PROGRESS:
                    tv_item1.setText(R.string.transmission2);
                    pb_item.setProgress(statusModel.getProgress());
                    tv_item2.setText(FileUtils.formatSize(statusModel.getProgress()));
                    break;
                // Success fills the bar and shows the full size text rather than the last progress
                // value.
                case SUCCESS:
                    tv_item1.setText(R.string.transmission3);
                    pb_item.setProgress(pb_item.getMax());
                    tv_item2.setText(item.getSizeText());
                    break;
                // Any other status type shows transmission4 with the progress reached so far.
                default:
                    tv_item1.setText(R.string.transmission4);
                    pb_item.setProgress(statusModel.getProgress());
                    tv_item2.setText(FileUtils.formatSize(statusModel.getProgress()));
                    break;
            }
        } else {
            // With no recorded status the row shows zero progress and the fixed zero-size label.
            tv_item1.setText(R.string.transmission1);
            pb_item.setProgress(0);
            tv_item2.setText(R.string._0kb);
        }
        // The total size is shown whatever the status.
        helper.setText(R.id.tv_item3, item.getSizeText());
        TextView tv_item4 = helper.getView(R.id.tv_item4);
        // Type 2 items show their duration
        if (item.getType() == 2) {
            tv_item4.setVisibility(View.VISIBLE);
            tv_item4.setText(item.getDuration());
        } else {
            tv_item4.setVisibility(View.GONE);
        }
    }

}
