// Stand-in for EpMedia's EpDraw (VideoHandle): a picture to lay over a video.
package VideoHandle;

public class EpDraw {
    private final String picPath;
    private final int picX, picY;
    private final float picWidth, picHeight;
    private final boolean animation;

    public EpDraw(String picPath, int picX, int picY, float picWidth, float picHeight, boolean isAnimation) {
        this.picPath = picPath;
        this.picX = picX;
        this.picY = picY;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.animation = isAnimation;
    }
}
