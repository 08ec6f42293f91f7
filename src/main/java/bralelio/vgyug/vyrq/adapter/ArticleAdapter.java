/*
 * Binds each DataModel to an item_article row: Glide loads the image into the img view, showing an
 * empty-state placeholder until it arrives. The title is set as is, while the directors and
 * description are each shown after a fixed label.
 */
package bralelio.vgyug.vyrq.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import bralelio.vgyug.vyrq.entity.DataModel;

import sxdriu.xin.woiosd.R;

public class ArticleAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public ArticleAdapter() {
        super(R.layout.item_article);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataModel model) {
        Glide.with(getContext()).load(model.img).placeholder(R.mipmap.ic_empty).into((ImageView) baseViewHolder.getView(R.id.img));
        baseViewHolder.setText(R.id.title,model.title);
        baseViewHolder.setText(R.id.director,"导演：" + model.directors);
        baseViewHolder.setText(R.id.des,"简介：" + model.des);
    }
}
