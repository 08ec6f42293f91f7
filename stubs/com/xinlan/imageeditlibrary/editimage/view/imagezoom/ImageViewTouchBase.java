// Stand-in for the image edit library's ImageViewTouchBase (com.xinlan...imagezoom): an ImageView with a display type.
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {
    public enum DisplayType {
        /** the image as it is */
        NONE,
        /** scaled to fit the view */
        FIT_TO_SCREEN,
        /** scaled down to fit the view only when bigger */
        FIT_IF_BIGGER
    }

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayType(DisplayType type) {
        setScaleType(type == DisplayType.FIT_TO_SCREEN ? ScaleType.FIT_CENTER
                : type == DisplayType.FIT_IF_BIGGER ? ScaleType.CENTER_INSIDE : ScaleType.CENTER);
    }
}
