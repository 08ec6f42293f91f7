/*
 * String list adapter whose first row starts selected. Each row shows its text and marks its title
 * view selected when the row's index equals checkedPosition.
 */
package bralelio.vgyug.vyrq.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import sxdriu.xin.woiosd.R;

public class CheckAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    public CheckAdapter(List<String> list) {
        super(R.layout.item_check, list);
        // Row 0 is selected before any user choice.
        checkedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);
        int selectedPosition = checkedPosition;
        int currentPosition = getItemPosition(item);
        helper.getView(R.id.title).setSelected(selectedPosition == currentPosition);
    }


}
