/*
 * Row adapter for colour integers in which one colour is selected by value. Each row paints a
 * square view in its colour, 28dp when it matches the selection and 24dp otherwise. selectColor
 * redraws only the previous and the new row.
 */
package bralelio.vgyug.vyrq.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import sxdriu.xin.woiosd.R;

public class FrameColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Selection starts as black and stores the colour value, not an index.
     */
    private int selectedColor = Color.BLACK;

    public FrameColorAdapter(List<Integer> data) {
        super(R.layout.item_frame_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        View view = helper.getView(R.id.v_item);
        view.setBackgroundColor(item);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // 选中的颜色显示得更大
        params.width = params.height = selectedColor == item ? QMUIDisplayHelper.dp2px(getContext(), 28) : QMUIDisplayHelper.dp2px(getContext(), 24);
        view.setLayoutParams(params);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void selectColor(int position) {
        // This is looked up before selectedColor is replaced, since afterwards the old row can no
        // longer be found by value.
        int oldPos = getItemPosition(selectedColor);
        selectedColor = getItem(position);
        notifyItemChanged(oldPos);
        notifyItemChanged(position);
    }
}
