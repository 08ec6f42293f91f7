/*
 * Lists picked media items, each row showing the item's name and a Glide-loaded picture taken from
 * the item's file path.
 */
package bralelio.vgyug.vyrq.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import sxdriu.xin.woiosd.R;

public class PlayerVideoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public PlayerVideoAdapter() {
        super(R.layout.item_player_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        // The placeholder shows while the image loads from the path.
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.iv));
        holder.setText(R.id.title,item.getName());
    }
}
