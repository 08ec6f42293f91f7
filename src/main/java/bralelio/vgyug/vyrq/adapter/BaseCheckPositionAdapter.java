/*
 * Base for list adapters that track one selected row by index. selectPosition moves that index and
 * asks the RecyclerView to redraw only the old and new rows, so subclasses compare against
 * checkedPosition in convert to style the selected item.
 */
package bralelio.vgyug.vyrq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    //选中的位置
    public int checkedPosition;

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 选中指定位置，并刷新原来的位置和新的位置
     * @param checkPosition 要选中的位置
     * @return 是否更新
     */
    public boolean selectPosition(int checkPosition) {
        if (this.checkedPosition == checkPosition) {
            return false;
        } else if (checkPosition > getItemCount() - 1) {
            return false;
        }
        // The old index is kept so both rows rebind: moving from 2 to 5 redraws row 2 as
        // unselected and row 5 as selected.
        int oldPosition = checkedPosition;
        checkedPosition = checkPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(checkedPosition);
        return true;
    }

}
