/*
 * Shows the watermark entries from ColorUtils.getWatermarks as images. Each Integer item is used
 * as a drawable resource id and set on the row's image view.
 */
package bralelio.vgyug.vyrq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import bralelio.vgyug.vyrq.util.ColorUtils;

import sxdriu.xin.woiosd.R;

public class WatermarkAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public WatermarkAdapter() {
        super(R.layout.item_watermark, ColorUtils.getWatermarks());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer item) {
        baseViewHolder.setImageResource(R.id.iv_item, item);
    }
}
