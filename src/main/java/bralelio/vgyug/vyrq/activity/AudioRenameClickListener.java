package bralelio.vgyug.vyrq.activity;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import bralelio.vgyug.vyrq.view.RenameDialog;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Opens RenameDialog with the part of the name before the last "."; the confirm listener adds
 * back the part after it.
 */
final class AudioRenameClickListener implements View.OnClickListener {
    final BaseViewHolder holder;
    final MediaModel item;
    final AudioListAdapter adapter;

    @Override
    public final void onClick(View it) {
        // the name is split into base name and extension; only the base name is edited
        String name = this.item.getName();
        // Splitting "song.mp3" on "." gives ["song", "mp3"]. A name with no "." gives a
        // one-element list and has no type.
        List<String> parts = StringsKt.split(name, new String[]{"."}, false, 0);
        // The last piece is the type, so "a.b.mp3" keeps "mp3" and edits "a.b".
        String suffix = parts.size() > 1 ? parts.get(parts.size() - 1) : "";
        // With no "." substringBeforeLast returns the whole name. For "song." the suffix is empty,
        // so confirming drops the trailing dot; ".mp3" opens with an empty base name.
        new RenameDialog(AudioTPActivity.getBaseActivity(this.adapter.activity), StringsKt.substringBeforeLast(name, ".", name), new AudioRenameConfirmListener(this, suffix)).show();
    }

    AudioRenameClickListener(AudioListAdapter adapter, MediaModel item, BaseViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
