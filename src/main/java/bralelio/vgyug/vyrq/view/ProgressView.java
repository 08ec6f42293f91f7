/*
 * Draws a horizontal bar from the left edge whose filled width is the given percentage of the
 * view's width, in a colour that can be set and starts red.
 */
package bralelio.vgyug.vyrq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView  extends View {
    private Paint mPaint;
    /**view的宽高*/
    private int mHeight;
    private int mWidth;
    /**进度*/
    private int progress;
    /**
     * 代码创建时调用
     */
    public ProgressView(Context context) {
        this(context,null);
    }
    /**
     * xml布局创建时调用
     */
    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint=new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);
    }
    /**
     * view绘制东西的时候会用到
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Width is scaled as a float: at 400 px wide and progress 25 the bar ends at x = 100.
        // Values outside 0 to 100 are not clamped, so 150 would reach past the right edge.
        canvas.drawRect(0,0,mWidth*progress/100f,mHeight,mPaint);
        super.onDraw(canvas);
    }

    /**
     * view的大小发生变化的时候
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached here because onDraw uses these values. Until the first layout both are 0 and
        // nothing shows.
        mWidth=w;
        mHeight=h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setColor(int color){
        mPaint.setColor(color);
    }

    /**
     * invalidate schedules onDraw, so the new width appears on the next frame. setColor does not
     * invalidate, so a colour change waits for the next redraw.
     */
    public void setProgress(int progress){
        this.progress=progress;
        invalidate();//刷新
    }
}
