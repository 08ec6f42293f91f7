package bralelio.vgyug.vyrq.activity;

import bralelio.vgyug.vyrq.view.RenameDialog;

/**
 * Rebuilds the file name from the edited base name and the suffix saved when the dialog opened.
 */
final class AudioTPActivity$initAdapter$1$RenameClickListener$RenameConfirmListener implements RenameDialog.OnClickBottomListener {
    final AudioTPActivity$initAdapter$1$RenameClickListener this$0;
    final String $extra;

    @Override
    public final void onPositiveClick(String edt1) {
        // Only the item's name changes; the path stays the same, so the file on disk is not
        // renamed here.
        this.this$0.$item.setName(this.$extra.isEmpty() ? edt1 : edt1 + '.' + this.$extra);
        // Reads the holder's position at confirm time so the right row is updated even if rows
        // above it were removed.
        this.this$0.this$0.setData(this.this$0.$holder.getAdapterPosition(), this.this$0.$item);
    }

    AudioTPActivity$initAdapter$1$RenameClickListener$RenameConfirmListener(AudioTPActivity$initAdapter$1$RenameClickListener listener, String extra) {
        this.this$0 = listener;
        this.$extra = extra;
    }
}
