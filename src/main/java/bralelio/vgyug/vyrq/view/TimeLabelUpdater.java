package bralelio.vgyug.vyrq.view;

import android.content.Context;
import android.widget.TextView;

import bralelio.vgyug.vyrq.R;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * This is the UI-thread body of the timer tick, and it holds the task so it can reach the dialog.
 */
final class TimeLabelUpdater extends Lambda implements Function1 {
    final RecordTimerTask timerTask;

    TimeLabelUpdater(RecordTimerTask task) {
        super(1);
        this.timerTask = task;
    }

    @Override
    public Object invoke(Object context) {
        invoke((Context) context);
        return Unit.INSTANCE;
    }

    public final void invoke(Context context) {
        TextView timeView = (TextView) this.timerTask.dialog.findViewById(R.id.tv_time);
        long now = System.currentTimeMillis();
        // The elapsed millis are shown as minutes and seconds, so 65000 ms shows 01:05 and an hour
        // and five seconds shows 60:05, whatever the device's time zone.
        long elapsed = (now - this.timerTask.dialog.startTime) / 1000;
        timeView.setText(String.format(Locale.US, "%02d:%02d", elapsed / 60, elapsed % 60));
    }
}
