/*
 * Binds each VideoModel to the horizontal item_video_hor row. Only the Glide-loaded cover image,
 * with an empty-state placeholder, and the title are shown.
 */
package bralelio.vgyug.vyrq.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import bralelio.vgyug.vyrq.entity.VideoModel;

import java.util.List;

import sxdriu.xin.woiosd.R;

public class VideoHorAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public VideoHorAdapter(List<VideoModel> data) {
        super(R.layout.item_video_hor,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoModel model) {
        Glide.with(getContext()).load(model.img).placeholder(R.mipmap.ic_empty).into((ImageView) baseViewHolder.findView(R.id.img));
        baseViewHolder.setText(R.id.title,model.title);
    }
}
