// Stand-in for the sticker library's StickerUtils (com.zero.magicshow.stickers): adds text and image stickers.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class StickerUtils {
    private StickerUtils() {
    }

    /** A text sticker in the middle of the layer, with the given colour, typeface and alpha (0..1). */
    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, float alpha) {
        TextView sticker = new TextView(view.getContext());
        sticker.setText(text);
        sticker.setTextColor(color);
        sticker.setTypeface(typeface);
        sticker.setAlpha(alpha);
        sticker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int pad = Math.round(6 * view.getResources().getDisplayMetrics().density);
        sticker.setPadding(pad, pad, pad, pad);
        sticker.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.addSticker(sticker);
    }

    /** An image sticker (drawable resource id) in the middle of the layer, a third of its width wide. */
    public static void addImageSticker(StickerView view, int drawableRes) {
        ImageView sticker = new ImageView(view.getContext());
        sticker.setImageResource(drawableRes);
        sticker.setAdjustViewBounds(true);
        sticker.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int width = view.getWidth() > 0 ? view.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        sticker.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.addSticker(sticker);
    }
}
