/*
 * Runs on the Timer's background thread every tick and, only while the dialog is recording, posts
 * a TimeLabelUpdater to the UI thread, where the time label may be changed.
 */
package bralelio.vgyug.vyrq.view;

import android.content.Context;

import java.util.TimerTask;

import org.jetbrains.anko.AsyncKt;

public final class RecordTimerTask extends TimerTask {
    RecordTimerTask(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (this.dialog.isRecord) {
            Context context = this.dialog.getContext();
            AsyncKt.runOnUiThread(context, new TimeLabelUpdater(this));
        }

    }

    final RecordDialog dialog;
}
