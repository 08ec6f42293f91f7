// Stand-in for the image edit library's ImageViewTouch (com.xinlan...imagezoom): the picture of activity_draw.
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No pinch or double-tap zoom here, unlike the library's ImageViewTouch, which zooms and pans on
 * touch.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
