// Stand-in ad service (com.standin.ads): no ad network here. Interstitials close at once; banner and feed slots
// show a plain "广告" placeholder.
package com.standin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdService() {
    }

    public static void init(Context context, boolean personalizedAds) {
    }

    /** The stand-in interstitial closes at once: onClosed is posted to the main looper, once. */
    public static void showInterstitial(Activity activity, Runnable onClosed) {
        if (onClosed != null) MAIN.post(onClosed);
    }

    public static void showBanner(FrameLayout container) {
        placeholder(container, 50);
    }

    public static void showFeed(FrameLayout container) {
        placeholder(container, 120);
    }

    private static void placeholder(FrameLayout container, int heightDp) {
        if (container == null) return;
        TextView ad = new TextView(container.getContext());
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.GRAY);
        ad.setBackgroundColor(0xFFF2F2F2);
        int height = Math.round(heightDp * container.getResources().getDisplayMetrics().density);
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }
}
