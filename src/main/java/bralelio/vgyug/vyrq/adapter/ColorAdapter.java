/*
 * Shows the colour list from ColorUtils as rounded swatches. Every swatch gets a 1dp stroke in its
 * own colour, and only the row at checkedPosition is filled; the rest stay transparent.
 */
package bralelio.vgyug.vyrq.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import bralelio.vgyug.vyrq.util.ColorUtils;

import sxdriu.xin.woiosd.R;

public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {


    public ColorAdapter() {
        super(R.layout.item_color, ColorUtils.getColors());
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer color) {
        // mutate() gives this view its own drawable state, so setting stroke and fill here does
        // not change other views that share the same background.
        GradientDrawable checkDrawable = (GradientDrawable) helper.getView(R.id.iv_item).getBackground().mutate();
        checkDrawable.setStroke(SizeUtils.dp2px(1.0F), color);
        checkDrawable.setCornerRadius(SizeUtils.dp2px(15.0F));
        checkDrawable.setColor(getItemPosition(color) == checkedPosition ? color : Color.TRANSPARENT);
    }
}
