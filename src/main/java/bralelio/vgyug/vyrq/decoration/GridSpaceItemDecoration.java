package bralelio.vgyug.vyrq.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a GridLayoutManager with spanCount columns: rowSpacing between rows,
 * columnSpacing between columns, none at the outer edges, and every column equally wide.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int columnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Column comes from the position alone, so every item is taken to fill exactly one span.
        int column = position % spanCount;
        int row = position / spanCount;
        // each cell gives up the same total width: column c keeps c/n on the left and the rest of
        // one gap on the right, so the gaps between cells are all columnSpacing
        outRect.left = column * columnSpacing / spanCount;
        // With 3 columns and a gap of 30, left/right are 0/20, 10/10 and 20/0: each cell loses 20
        // and each gap is 30.
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        // Only rows after the first get a top gap, so the first row touches the top edge.
        outRect.top = row > 0 ? rowSpacing : 0;
        outRect.bottom = 0;
    }
}
