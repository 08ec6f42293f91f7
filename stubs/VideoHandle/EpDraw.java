// Stand-in for EpMedia's EpDraw (VideoHandle): a picture to lay over a video.
package VideoHandle;

public class EpDraw {
    public EpDraw(String picPath, int picX, int picY, float picWidth, float picHeight, boolean isAnimation) {
    }
}
