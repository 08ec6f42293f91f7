// Stand-in for EpMedia's EpVideo (VideoHandle): the input video and the edits asked for it.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

public class EpVideo {
    private final String videoPath;
    private final List<EpDraw> draws = new ArrayList<>();
    private float clipStart, clipDuration;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keep duration seconds from start (seconds). */
    public EpVideo clip(float start, float duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    /** Overlay a picture. */
    public EpVideo addDraw(EpDraw draw) {
        draws.add(draw);
        return this;
    }

    String getVideoPath() { return videoPath; }
}
