// Stand-in for the screen-casting library's cast manager (com.toupin.lib.screening): discovery finds one plain
// stand-in receiver that keeps play/pause/mute/position state and answers through the callbacks on the main looper.
package com.toupin.lib.screening;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.toupin.lib.screening.bean.MediaInfo;
import com.toupin.lib.screening.device.ScreenDevice;
import com.toupin.lib.screening.listener.ControlCallback;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.support.model.PositionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CastManager {
    public interface OnDevicesFoundListener {
        void onDevicesFound(List<ScreenDevice> devices);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScreenDevice receiver = new ScreenDevice("模拟接收器");
    private ScreenDevice device;
    private MediaInfo media;
    // state of the receiver
    private boolean casting, playing, muted;
    private long durationMs, positionMs, playStartedAt;

    public CastManager(Context context) {
    }

    public void searchDevices(final OnDevicesFoundListener listener) {
        final List<ScreenDevice> found = new ArrayList<>();
        found.add(receiver);
        main.post(() -> listener.onDevicesFound(found));
    }

    public void connect(ScreenDevice device) {
        this.device = device;
        casting = playing = muted = false;
    }

    public void setMediaInfo(MediaInfo media) {
        this.media = media;
    }

    public void startCast(ControlCallback callback) {
        if (device == null) {
            fail(callback, 1, "未连接设备");
            return;
        }
        String url = media == null ? null : media.getUrl();
        if (url == null || url.isEmpty()) {
            fail(callback, 2, "没有可投放的媒体");
            return;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null ? url : "file".equals(uri.getScheme()) ? uri.getPath() : null;
        if (path != null && !new File(path).isFile()) {
            fail(callback, 3, "文件不存在：" + url);
            return;
        }
        durationMs = media.getMediaType() == 1 || path == null ? 0 : readDuration(path);
        casting = playing = true;
        positionMs = 0;
        playStartedAt = SystemClock.elapsedRealtime();
        succeed(callback);
    }

    public void pause(ControlCallback callback) {
        if (!checkCasting(callback)) return;
        positionMs = position();
        playing = false;
        succeed(callback);
    }

    public void resume(ControlCallback callback) {
        if (!checkCasting(callback)) return;
        if (!playing) playStartedAt = SystemClock.elapsedRealtime();
        playing = true;
        succeed(callback);
    }

    public void setMute(boolean mute, ControlCallback callback) {
        if (!checkCasting(callback)) return;
        muted = mute;
        succeed(callback);
    }

    /** Hands a PositionInfo to onReceived as extra[0], then calls onSuccess. */
    public void getPositionInfo(final ControlCallback callback) {
        if (!checkCasting(callback)) return;
        final PositionInfo info = new PositionInfo(media.getUrl(), time(durationMs), time(position()));
        main.post(() -> {
            ActionInvocation<?> event = new ActionInvocation<>();
            callback.onReceived(event, info);
            callback.onSuccess(event);
        });
    }

    public void stopCast(ControlCallback callback) {
        if (device == null) {
            fail(callback, 1, "未连接设备");
            return;
        }
        casting = playing = false;
        positionMs = 0;
        succeed(callback);
    }

    private long position() {
        long p = playing ? positionMs + SystemClock.elapsedRealtime() - playStartedAt : positionMs;
        return durationMs > 0 ? Math.min(p, durationMs) : p;
    }

    private boolean checkCasting(ControlCallback callback) {
        if (device == null) {
            fail(callback, 1, "未连接设备");
        } else if (!casting) {
            fail(callback, 4, "没有正在投放的媒体");
        }
        return device != null && casting;
    }

    private void succeed(final ControlCallback callback) {
        main.post(() -> callback.onSuccess(new ActionInvocation<>()));
    }

    private void fail(final ControlCallback callback, final int code, final String message) {
        main.post(() -> callback.onFailure(new ActionInvocation<>(), code, message));
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String time(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
