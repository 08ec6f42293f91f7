// Stand-in for the media picker library's MediaUtils (com.quexin.pickmedialib): finds audio, video and image
// files on storage (MediaStore, else a walk of external storage), new file names, delete.
package com.quexin.pickmedialib;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MediaUtils {
    static final int AUDIO = 0, VIDEO = 1, IMAGE = 2;
    private static final List<List<String>> EXTENSIONS = Arrays.asList(
            Arrays.asList("mp3", "m4a", "aac", "wav", "amr", "ogg", "flac"),
            Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi"),
            Arrays.asList("jpg", "jpeg", "png", "webp", "bmp", "gif"));

    public interface Listener {
        void onLoaded(ArrayList<MediaModel> list);
    }

    private MediaUtils() {
    }

    /** Loads the audio files off the main thread and hands them to the listener on the main thread. */
    public static void loadAudio(Context context, Listener listener) {
        loadAsync(context, AUDIO, listener);
    }

    /** Loads the video files off the main thread and hands them to the listener on the main thread. */
    public static void loadVideo(Context context, Listener listener) {
        loadAsync(context, VIDEO, listener);
    }

    /** A new file name (without extension) from the current time, e.g. 20240101_120000_123. */
    public static String newFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static boolean deleteFile(String path) {
        File file = MediaFileUtils.getFileByPath(path);
        return file != null && (!file.exists() || file.delete());
    }

    private static void loadAsync(Context context, final int kind, final Listener listener) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final ArrayList<MediaModel> list = load(app, kind);
            main.post(() -> listener.onLoaded(list));
        }, "media-load").start();
    }

    /** Files of one kind, newest first: MediaStore entries plus the app's own folder; a storage walk if MediaStore gives none. */
    static ArrayList<MediaModel> load(Context context, int kind) {
        Map<String, MediaModel> found = new LinkedHashMap<>();
        queryStore(context, kind, found);
        if (found.isEmpty()) walk(Environment.getExternalStorageDirectory(), kind, found, 0);
        walk(context.getExternalFilesDir(null), kind, found, 0);
        ArrayList<MediaModel> list = new ArrayList<>(found.values());
        java.util.Collections.sort(list, (a, b) -> Long.compare(new File(b.path).lastModified(), new File(a.path).lastModified()));
        return list;
    }

    private static void queryStore(Context context, int kind, Map<String, MediaModel> out) {
        Uri uri = kind == AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : kind == VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = kind == AUDIO
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.DURATION}
                : kind == VIDEO
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        try (Cursor c = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path == null || !new File(path).isFile()) continue;
                MediaModel m = new MediaModel();
                m.path = path;
                m.name = c.getString(1) != null ? c.getString(1) : new File(path).getName();
                if (kind == AUDIO) m.duration = c.getLong(2);
                if (kind == VIDEO) {
                    m.duration = c.getLong(2);
                    m.width = c.getInt(3);
                    m.height = c.getInt(4);
                }
                if (kind == IMAGE) {
                    m.width = c.getInt(2);
                    m.height = c.getInt(3);
                }
                out.put(path, m);
            }
        } catch (RuntimeException e) {
            // no permission or no media provider: the walk below fills in
        }
    }

    private static void walk(File dir, int kind, Map<String, MediaModel> out, int depth) {
        File[] files = dir == null || depth > 8 ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                walk(f, kind, out, depth + 1);
            } else if (!out.containsKey(f.getAbsolutePath()) && EXTENSIONS.get(kind).contains(extension(f.getName()))) {
                MediaModel m = new MediaModel();
                m.path = f.getAbsolutePath();
                m.name = f.getName();
                if (kind != IMAGE) readInfo(m);
                out.put(m.path, m);
            }
        }
    }

    /** Fills duration (and for video width/height, rotation applied) from the file itself. */
    static void readInfo(MediaModel m) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(m.path);
            m.duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int w = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (w > 0 && h > 0) {
                m.width = rotation % 180 == 0 ? w : h;
                m.height = rotation % 180 == 0 ? h : w;
            }
        } catch (RuntimeException e) {
            // unreadable file: keeps what it has
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
