// Stand-in for the screen-casting library's screen recorder (com.toupin.lib.screening): no screen capture here;
// stopping writes a small placeholder recording file in the output folder and hands its path on.
package com.toupin.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreeningManager {
    public interface OnRecordFinishListener {
        void onFinish(String path);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final File outputDir;
    private OnRecordFinishListener listener;
    private boolean recording;
    private long startedAt;

    public ScreeningManager(Context context, File outputDir) {
        this.outputDir = outputDir;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording(OnRecordFinishListener listener) {
        this.listener = listener;
        recording = true;
        startedAt = System.currentTimeMillis();
    }

    public void stopRecording() {
        if (!recording) return;
        recording = false;
        final OnRecordFinishListener finishListener = listener;
        final long length = System.currentTimeMillis() - startedAt;
        new Thread(() -> {
            outputDir.mkdirs();
            File file = new File(outputDir, "screen_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                    .format(new Date(startedAt)) + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("stand-in screen recording, " + length + " ms\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                return;
            }
            if (finishListener != null) main.post(() -> finishListener.onFinish(file.getAbsolutePath()));
        }, "screen-record").start();
    }
}
