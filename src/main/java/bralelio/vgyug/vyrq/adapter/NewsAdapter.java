/*
 * Binds each DataModel to an item_news row. Glide loads the image with an empty-state placeholder,
 * the title is set as is, and the description follows a fixed label.
 */
package bralelio.vgyug.vyrq.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import bralelio.vgyug.vyrq.entity.DataModel;

import sxdriu.xin.woiosd.R;

public class NewsAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public NewsAdapter() {
        super(R.layout.item_news);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataModel model) {
        Glide.with(getContext()).load(model.img).placeholder(R.mipmap.ic_empty).into((ImageView) baseViewHolder.getView(R.id.img));
        baseViewHolder.setText(R.id.title,model.title);
        // Unlike the article rows, no directors line is shown here.
        baseViewHolder.setText(R.id.des,"简介：" + model.des);
    }

}
