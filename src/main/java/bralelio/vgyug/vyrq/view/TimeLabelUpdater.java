package bralelio.vgyug.vyrq.view;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;

import bralelio.vgyug.vyrq.R;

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
        // The elapsed millis are formatted as "mm:ss", so 65000 ms shows 01:05. The format also
        // applies the device's time zone offset.
        timeView.setText((CharSequence) TimeUtils.millis2String(now - this.timerTask.dialog.startTime, "mm:ss"));
    }
}
