// Stand-in for the video crop bar of activity_video_tp (com.video.crop.VideoCropSeekBar): a plain two-handle range
// bar over the video's length; the handles give the kept range in milliseconds.
package com.video.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class VideoCropSeekBar extends View {
    private static final long MIN_RANGE = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private long duration, maxInterval, left, right;
    private int dragging = -1; // 0 left handle, 1 right handle

    public VideoCropSeekBar(Context context) {
        this(context, null);
    }

    public VideoCropSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCropSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    /** Reads the video's length; the range becomes the whole video (at most the max interval). */
    public void setVideoUri(Uri uri) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(getContext(), uri);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        reset();
    }

    /** Longest range the handles may span, in ms (0: no limit). */
    public void setCropMaxInterval(long maxInterval) {
        this.maxInterval = Math.max(0, maxInterval);
        reset();
    }

    /** Left handle, ms from the start. */
    public long getLeftSlideSecond() { return left; }

    /** Right handle, ms from the start. */
    public long getRightSlideSecond() { return right; }

    private long length() {
        return duration > 0 ? duration : maxInterval;
    }

    private void reset() {
        left = 0;
        right = maxInterval > 0 ? Math.min(length(), maxInterval) : length();
        invalidate();
    }

    private float handleWidth() { return 12 * density; }

    private float trackStart() { return getPaddingLeft() + handleWidth(); }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * handleWidth());
    }

    private float xOf(long ms) {
        return trackStart() + (length() <= 0 ? 0 : trackWidth() * ms / length());
    }

    private long msAt(float x) {
        float f = Math.max(0, Math.min(1, (x - trackStart()) / trackWidth()));
        return Math.round(f * length());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = resolveSize(Math.round(56 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop() + 18 * density, bottom = getHeight() - getPaddingBottom() - 4 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawRect(trackStart(), top, trackStart() + trackWidth(), bottom, paint);
        float l = xOf(left), r = xOf(right);
        paint.setColor(0x88FFC107);
        canvas.drawRect(l, top, r, bottom, paint);
        paint.setColor(0xFFFFC107);
        canvas.drawRect(new RectF(l - handleWidth(), top, l, bottom), paint);
        canvas.drawRect(new RectF(r, top, r + handleWidth(), bottom), paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(time(left), trackStart(), top - 4 * density, paint);
        String end = time(right);
        canvas.drawText(end, trackStart() + trackWidth() - paint.measureText(end), top - 4 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (length() <= 0) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(x - xOf(left)) <= Math.abs(x - xOf(right)) ? 0 : 1;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched handle jumps to the finger
            case MotionEvent.ACTION_MOVE:
                long ms = msAt(x);
                long gap = Math.min(MIN_RANGE, length());
                if (dragging == 0) {
                    left = Math.max(0, Math.min(ms, right - gap));
                    if (maxInterval > 0 && right - left > maxInterval) right = left + maxInterval;
                } else if (dragging == 1) {
                    right = Math.min(length(), Math.max(ms, left + gap));
                    if (maxInterval > 0 && right - left > maxInterval) left = right - maxInterval;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return true;
        }
    }

    private static String time(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d.%d", s / 60, s % 60, ms % 1000 / 100);
    }
}
