// Stand-in for the sticker library's StickerView (com.zero.magicshow.stickers): a layer of text and image stickers
// (child views). Drag moves a sticker, two fingers scale and turn it, the corner cross removes it; createBitmap()
// draws the stickers into a bitmap of the view's size.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class StickerView extends FrameLayout {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cross = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private View selected;
    private boolean locked;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        radius = 10 * getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(radius / 5);
        border.setPathEffect(new DashPathEffect(new float[]{radius, radius / 2}, 0));
        cross.setColor(Color.RED);
        cross.setStrokeWidth(radius / 4);
    }

    /** True when there are no stickers. */
    public boolean isNoneSticker() {
        return getChildCount() == 0;
    }

    public void removeAllStickers() {
        selected = null;
        removeAllViews();
    }

    /** A locked layer ignores touches and shows no selection frame. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (Looper.myLooper() == Looper.getMainLooper()) invalidate(); else postInvalidate();
    }

    /** The stickers drawn into a bitmap of this view's size (no selection frame). */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.save();
            canvas.concat(toParent(child));
            child.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    void addSticker(View sticker) {
        addView(sticker);
        select(sticker);
    }

    private void select(View sticker) {
        selected = sticker;
        if (sticker != null) sticker.bringToFront();
        invalidate();
    }

    /** Child coordinates to this view's coordinates. */
    private static Matrix toParent(View child) {
        Matrix m = new Matrix(child.getMatrix());
        m.postTranslate(child.getLeft(), child.getTop());
        return m;
    }

    private float[] corners(View child) {
        float[] pts = {0, 0, child.getWidth(), 0, child.getWidth(), child.getHeight(), 0, child.getHeight()};
        toParent(child).mapPoints(pts);
        return pts;
    }

    private View stickerAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            Matrix inverse = new Matrix();
            if (!toParent(child).invert(inverse)) continue;
            float[] p = {x, y};
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= child.getWidth() && p[1] <= child.getHeight()) return child;
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (locked || selected == null || selected.getParent() != this) return;
        float[] c = corners(selected);
        for (int i = 0; i < 4; i++) canvas.drawLine(c[i * 2], c[i * 2 + 1], c[(i * 2 + 2) % 8], c[(i * 2 + 3) % 8], border);
        float r = radius * 0.6f;
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, cross);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, cross);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && getChildCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || getChildCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selected != null && selected.getParent() == this) {
                    float[] c = corners(selected);
                    if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= radius * 2) {
                        removeView(selected);
                        select(null);
                        return true;
                    }
                }
                select(stickerAt(event.getX(), event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return selected != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) return false;
                if (event.getPointerCount() >= 2 && lastDistance > 0) {
                    float d = distance(event), a = angle(event);
                    float scale = Math.max(0.2f, Math.min(8f, selected.getScaleX() * d / lastDistance));
                    selected.setScaleX(scale);
                    selected.setScaleY(scale);
                    selected.setRotation(selected.getRotation() + a - lastAngle);
                    lastDistance = d;
                    lastAngle = a;
                } else if (event.getPointerCount() == 1) {
                    selected.setTranslationX(selected.getTranslationX() + event.getX() - lastX);
                    selected.setTranslationY(selected.getTranslationY() + event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastDistance = 0;
                // keep dragging with the finger that stays down
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
