/*
 * Fills each audio row with its name and time text and wires three row buttons (delete, play and
 * rename) to listeners that each hold this adapter.
 */
package bralelio.vgyug.vyrq.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import sxdriu.xin.woiosd.R;

public final class AudioListAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    final AudioTPActivity activity;

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_time, item.getTimeText());
        // The holder, not a fixed index, is passed so that the row's current position is read at
        // click time, after earlier rows may have been removed.
        holder.getView(R.id.iv_delete).setOnClickListener(new AudioDeleteClickListener(this, holder));
        holder.getView(R.id.iv_tp).setOnClickListener(new AudioPlayClickListener(this, item));
        holder.getView(R.id.iv_rename).setOnClickListener(new AudioRenameClickListener(this, item, holder));
    }

    AudioListAdapter(AudioTPActivity activity, int layoutResId) {
        super(layoutResId, null);
        this.activity = activity;
    }
}
