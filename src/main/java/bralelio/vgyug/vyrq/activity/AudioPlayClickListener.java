/*
 * Row click handler for the audio list: on a click it hands the row's MediaModel to
 * AudioTPActivity as the selected item, through the adapter's activity.
 */
package bralelio.vgyug.vyrq.activity;

import android.view.View;

import com.quexin.pickmedialib.MediaModel;

final class AudioPlayClickListener implements View.OnClickListener {
    final MediaModel item;
    final AudioListAdapter adapter;

    @Override
    public final void onClick(View it) {
        AudioTPActivity.setSelectedItem(this.adapter.activity, this.item);
    }

    AudioPlayClickListener(AudioListAdapter adapter, MediaModel item) {
        this.adapter = adapter;
        this.item = item;
    }
}
