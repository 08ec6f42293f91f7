package bralelio.vgyug.vyrq.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to a file (AAC in an MPEG-4 container, whatever the file's extension).
 */
public class AudioRecorder {
    private MediaRecorder recorder;
    private boolean recording;

    /**
     * Starts recording into file; a recording still running is stopped first. On failure nothing
     * is left recording and the error is thrown.
     */
    public void start(File file) throws IOException {
        // Releases any running recorder before a new one takes the microphone.
        stop();
        MediaRecorder mr = new MediaRecorder();
        try {
            // MediaRecorder must be set up in this order: source, format, encoder, file, then
            // prepare and start.
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(file.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            mr.release();
            throw e;
        }
        // Kept only once start() succeeded, so stop() never meets a half-set-up recorder.
        recorder = mr;
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Stops and releases the recorder; does nothing when not recording.
     */
    public void stop() {
        if (!recording || recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data to write; the file is then unusable
            e.printStackTrace();
        } finally {
            // Runs even when stop() throws, so the recorder is always released and the state
            // reset.
            recorder.release();
            recorder = null;
            recording = false;
        }
    }
}
