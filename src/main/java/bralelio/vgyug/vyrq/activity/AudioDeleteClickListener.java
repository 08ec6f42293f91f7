package bralelio.vgyug.vyrq.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Keeps the holder rather than a position, so the row index is read when the click happens.
 */
final class AudioDeleteClickListener implements View.OnClickListener {
    final BaseViewHolder holder;
    final AudioListAdapter adapter;

    @Override
    public final void onClick(View it) {
        // getAdapterPosition is -1 (NO_POSITION) while the row is being removed or rebound; then
        // there is no row to remove.
        int position = this.holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // removeAt drops the item from the adapter's data and tells the RecyclerView about the
            // removal.
            this.adapter.removeAt(position);
        }
    }

    AudioDeleteClickListener(AudioListAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
