package bralelio.vgyug.vyrq.ad;

import com.standin.ads.AdService;

import bralelio.vgyug.vyrq.base.BaseActivity;

/**
 * A screen whose action comes after an interstitial ad: showAd() shows it and afterViews() runs
 * once it closes.
 */
public class AdActivity extends BaseActivity {

    /** Shows the interstitial; afterViews runs once when it closes. */
    protected void showAd() {
        // afterViews is the close callback, so a subclass puts its action there rather than after
        // the showAd call.
        AdService.showInterstitial(this, this::afterViews);
    }

    /** The screen's action after the ad. */
    protected void afterViews() {
    }
}
