package bralelio.vgyug.vyrq.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Keeps the holder rather than a position, so the row index is read when the click happens.
 */
final class AudioTPActivity$initAdapter$1$DeleteClickListener implements View.OnClickListener {
    final BaseViewHolder $holder;
    final AudioTPActivity$initAdapter$1 this$0;

    @Override
    public final void onClick(View it) {
        // getAdapterPosition is -1 (NO_POSITION) while the row is being removed or rebound; then
        // there is no row to remove.
        int position = this.$holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            this.this$0.removeAt(position);
        }
    }

    AudioTPActivity$initAdapter$1$DeleteClickListener(AudioTPActivity$initAdapter$1 adapter, BaseViewHolder holder) {
        this.this$0 = adapter;
        this.$holder = holder;
    }
}
