// Stand-in for EpMedia's EpVideo (VideoHandle): the input video and the edits asked for it.
package VideoHandle;

public class EpVideo {
    private final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keep duration seconds from start (seconds). */
    public EpVideo clip(float start, float duration) {
        return this;
    }

    /** Overlay a picture. */
    public EpVideo addDraw(EpDraw draw) {
        return this;
    }

    String getVideoPath() { return videoPath; }
}
