package bralelio.vgyug.vyrq.activity;

import android.view.View;

import com.quexin.pickmedialib.MediaModel;

/**
 * Passes the tapped row's item to the activity as the selection for casting.
 */
final class AudioTPActivity$initAdapter$1$PlayClickListener implements View.OnClickListener {
    final MediaModel $item;
    final AudioTPActivity$initAdapter$1 this$0;

    @Override
    public final void onClick(View it) {
        AudioTPActivity.setSelectedItemAndRefresh(this.this$0.activity, this.$item);
    }

    AudioTPActivity$initAdapter$1$PlayClickListener(AudioTPActivity$initAdapter$1 adapter, MediaModel item) {
        this.this$0 = adapter;
        this.$item = item;
    }
}
