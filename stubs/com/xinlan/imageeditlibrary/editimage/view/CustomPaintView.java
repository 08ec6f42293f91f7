// Stand-in for the image edit library's CustomPaintView (com.xinlan...view): the paint layer of activity_draw.
// Finger strokes are drawn into a bitmap in the current colour and width; eraser mode clears with its own width.
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomPaintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean eraserMode;
    private float lastX, lastY;

    public CustomPaintView(Context context) {
        this(context, null);
    }

    public CustomPaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (Paint p : new Paint[]{paint, eraser}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(20);
        eraser.setColor(Color.TRANSPARENT);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStrokeWidth(40);
    }

    public boolean isEraser() { return eraserMode; }

    public void setEraser(boolean enabled) { eraserMode = enabled; }

    public float getPaintWidth() { return paint.getStrokeWidth(); }

    public void setPaintWidth(float width) { paint.setStrokeWidth(width); }

    public float getEraserWidth() { return eraser.getStrokeWidth(); }

    public void setEraserWidth(float width) { eraser.setStrokeWidth(width); }

    public void setColor(int color) { paint.setColor(color); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) bitmapCanvas.drawBitmap(old, 0, 0, null); // keep the strokes
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapCanvas == null || !isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                bitmapCanvas.drawPoint(x, y, eraserMode ? eraser : paint);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) segment(event.getHistoricalX(i), event.getHistoricalY(i));
                segment(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                segment(x, y);
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /** Draws the stroke from the last point to (x, y) into the bitmap. */
    private void segment(float x, float y) {
        if (x == lastX && y == lastY) return;
        Path path = new Path();
        path.moveTo(lastX, lastY);
        path.lineTo(x, y);
        bitmapCanvas.drawPath(path, eraserMode ? eraser : paint);
        lastX = x;
        lastY = y;
    }
}
