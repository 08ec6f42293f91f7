// Stand-in for EpMedia's EpEditor (VideoHandle). No video encoder is served here, so the stand-in writes the output
// file as a copy of the input (clip and overlays are not applied) on a worker thread, then reports onSuccess;
// onFailure when the input is missing or the copy fails.
package VideoHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {
    private EpEditor() {
    }

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    public static void exec(final EpVideo video, final OutputOption option, final OnEditorListener listener) {
        new Thread(() -> {
            File in = new File(video.getVideoPath() == null ? "" : video.getVideoPath());
            File out = new File(option.outPath);
            if (!in.isFile()) {
                listener.onFailure();
                return;
            }
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            long total = Math.max(1, in.length()), done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                for (int n; (n = is.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(done / (float) total);
                }
            } catch (IOException e) {
                out.delete();
                listener.onFailure();
                return;
            }
            listener.onSuccess();
        }, "ep-editor").start();
    }
}
