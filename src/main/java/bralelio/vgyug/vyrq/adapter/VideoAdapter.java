/*
 * Binds each VideoModel to an item_video row. Glide loads the cover image with an empty-state
 * placeholder, and the title, author and time strings fill their text views.
 */
package bralelio.vgyug.vyrq.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import bralelio.vgyug.vyrq.entity.VideoModel;

import java.util.List;

import sxdriu.xin.woiosd.R;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {
    public VideoAdapter(List<VideoModel> data) {
        super(R.layout.item_video,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoModel model) {
        Glide.with(getContext()).load(model.img).placeholder(R.mipmap.ic_empty).into((ImageView) baseViewHolder.findView(R.id.img));
        baseViewHolder.setText(R.id.title,model.title);
        // The author is shown in the view with id des.
        baseViewHolder.setText(R.id.des,model.author);
        baseViewHolder.setText(R.id.time,model.times);
    }
}
