/*
 * Lets a tab ask for an interstitial under AdActivity's shared timing rules and carry on in its
 * own onAdFinished.
 */
package tai.compress.videopicture.ad;

import tai.compress.videopicture.base.BaseFragment;

/**
 * Tab that shows an interstitial before its action; onAdFinished always follows.
 */
public abstract class AdFragment extends BaseFragment {
    protected void showAd() {
        AdActivity.showInterstitialAd(requireActivity(), this::onAdFinished);
    }

    protected void onAdFinished() {
    }
}
