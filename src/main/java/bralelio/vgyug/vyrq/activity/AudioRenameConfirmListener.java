/*
 * Applies a confirmed rename to the audio row that opened RenameDialog, adds back the saved type,
 * and pushes the changed item into the adapter.
 */
package bralelio.vgyug.vyrq.activity;

import bralelio.vgyug.vyrq.view.RenameDialog;

final class AudioRenameConfirmListener implements RenameDialog.OnClickBottomListener {
    final AudioRenameClickListener clickListener;
    final String suffix;

    @Override
    public final void onPositiveClick(String text) {
        // With suffix "mp3", text "song2" becomes "song2.mp3"; an empty suffix keeps the text as
        // typed.
        this.clickListener.item.setName(this.suffix.isEmpty() ? text : text + '.' + this.suffix);
        this.clickListener.adapter.setData(this.clickListener.holder.getAdapterPosition(), this.clickListener.item);
    }

    AudioRenameConfirmListener(AudioRenameClickListener clickListener, String suffix) {
        this.clickListener = clickListener;
        this.suffix = suffix;
    }
}
