package bralelio.vgyug.vyrq.activity;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Keeps the holder rather than a position, so the row index is read when the click happens.
 */
final class AudioTPActivity$initAdapter$1$DeleteClickListener implements View.OnClickListener {
    final BaseViewHolder $holder;
    final AudioTPActivity$initAdapter$1 this$0;

    @Override
    public final void onClick(View it) {
        // getAdapterPosition can be -1 (NO_POSITION) while the row is being removed or rebound,
        // and removeAt gets that value unchecked.
        this.this$0.removeAt(this.$holder.getAdapterPosition());
    }

    AudioTPActivity$initAdapter$1$DeleteClickListener(AudioTPActivity$initAdapter$1 adapter, BaseViewHolder holder) {
        this.this$0 = adapter;
        this.$holder = holder;
    }
}
