/*
 * Bottom popup for press-and-hold audio recording. A long press on the record button starts
 * AudioRecorder on a file named from the current time in App's save directory, and lifting the
 * finger stops it. While recording, a RecordTimerTask polls isRecord every 300 ms and
 * TimeLabelUpdater refreshes the elapsed-time label from startTime. On stop, the file path, name
 * and label text are posted as a RecordEvent on the default EventBus and the popup closes.
 */
package bralelio.vgyug.vyrq.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.quexin.pickmedialib.MediaFileUtils;

import bralelio.vgyug.vyrq.App;
import bralelio.vgyug.vyrq.entity.RecordEvent;
import bralelio.vgyug.vyrq.util.AudioRecorder;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import sxdriu.xin.woiosd.R;

/**
 * 录音弹窗
 */
public final class RecordDialog extends BottomPopupView {
    /**
     * Each dialog owns its own recorder and a Timer thread that is started in onCreate and
     * cancelled when the dialog leaves the screen.
     */
    private final AudioRecorder recordUtils = new AudioRecorder();
    boolean isRecord;
    private String name;
    private String path;
    private TimerTask task;
    private Timer timer = new Timer();

    public RecordDialog(Context context) {
        super(context);
        // The task holds this dialog so it can read isRecord and startTime on the timer thread.
        this.task = new RecordTimerTask(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                RecordDialog.this.dismiss();
            }
        });
        // Starts ticking at once and repeats every 300 ms. Ticks do nothing until isRecord is
        // true.
        this.timer.schedule(this.task, 0, 300);
        // The name and path are fixed once per onCreate, so the File captured below is the one
        // every long press in this dialog writes to.
        this.name = System.currentTimeMillis() + ".mp3";
        StringBuilder builder = new StringBuilder();
        App app = App.getInstance();
        StringBuilder pathBuilder = builder.append(app.getSaveDir()).append('/');
        String fileName = this.name;

        builder = pathBuilder.append(fileName);
        this.path = builder.toString();
        String recordPath = this.path;

        File file = MediaFileUtils.getFileByPath(recordPath);
        this.findViewById(R.id.iv_record).setOnLongClickListener(new View.OnLongClickListener() {
            public final boolean onLongClick(View v) {
                RecordDialog dialog = RecordDialog.this;
                dialog.startRecord(file);
                return true;
            }
        });
        this.findViewById(R.id.iv_record).setOnTouchListener(new OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                // A short tap that started no recording has nothing to stop. The listener returns
                // false so the long-click detection still gets the events.
                if (event.getAction() == MotionEvent.ACTION_UP && RecordDialog.this.isRecord) {
                    RecordDialog.this.stopRecord();
                }
                return false;
            }
        });
    }

    /**
     * isRecord and startTime are set only when the recorder reports that it is running. A failed
     * start therefore leaves the touch listener nothing to stop and the time label unchanged.
     */
    private final void startRecord(File file) {
        try {
            this.recordUtils.start(file);
            if (this.recordUtils.isRecording()) {
                this.isRecord = true;
                this.startTime = System.currentTimeMillis();
                ((ImageView) this.findViewById(R.id.iv_record)).setImageResource(R.mipmap.ic_record_stop);
                TextView tipView = this.findViewById(R.id.tv_tip);
                tipView.setText("松开结束录音");
            } else {
                ToastUtils.showShort("启动录音失败");
            }
        } catch (Exception e) {
            ToastUtils.showShort("录音机已被占用或录音权限被禁止");
            e.printStackTrace();
        }
    }

    /**
     * Wall-clock millis at the start of recording; TimeLabelUpdater subtracts it from the current
     * time.
     */
    long startTime;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the Timer's thread and any pending tick once the popup leaves the
        // window.
        this.timer.cancel();
    }

    /**
     * Runs on the finger up that ends a recording: posts the recording and dismisses.
     */
    private final void stopRecord() {
        this.recordUtils.stop();
        this.isRecord = false;
        ((ImageView) this.findViewById(R.id.iv_record)).setImageResource(R.mipmap.ic_record_play);
        TextView tipView = this.findViewById(R.id.tv_tip);
        tipView.setText("按住结束录音");
        ToastUtils.showShort("录音完成");
        EventBus eventBus = EventBus.getDefault();
        String recordPath = this.path;

        String fileName = this.name;

        TextView timeView = this.findViewById(R.id.tv_time);
        // The duration sent is whatever the label last showed, so it can trail the real length by
        // up to one 300 ms tick.
        eventBus.post(new RecordEvent(recordPath, fileName, timeView.getText().toString()));
        this.dismiss();
    }


}
