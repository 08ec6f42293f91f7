package bralelio.vgyug.vyrq.ad;

import android.widget.FrameLayout;

import com.standin.ads.AdService;

import bralelio.vgyug.vyrq.base.BaseFragment;

/**
 * A fragment with ads: an interstitial before an action, banner and feed places.
 */
public class AdFragment extends BaseFragment {

    /**
     * Shows the interstitial; when it closes the pending action runs, then onFragmentShow (the ad
     * need not pause the fragment).
     */
    protected void showAd() {
        // requireActivity throws when the fragment is not attached, so showAd may only be called
        // while it is.
        AdService.showInterstitial(requireActivity(), () -> {
            // The pending action runs before onFragmentShow, so the refresh sees its result.
            handlePendingAction();
            onFragmentShow();
        });
    }

    /** The action stored before showAd; runs only when an ad closes. */
    protected void handlePendingAction() {
    }

    protected void showBannerAd(FrameLayout container) {
        AdService.showBanner(container);
    }

    protected void showFeedAd(FrameLayout container) {
        AdService.showFeed(container);
    }
}
