/*
 * Stand-in for the Kidoz ad SDK, which is not available here. It keeps only what MainMenuActivity
 * calls and behaves as a service with an ad on hand would.
 */
package com.kidoz.sdk.api.ui_views.interstitial;

public class BaseInterstitial {
    public interface IOnInterstitialEventListener {
        void onClosed();

        void onOpened();

        void onReady();

        void onLoadFailed();

        void onNoOffers();
    }

    public interface IOnInterstitialRewardedEventListener {
        void onRewardReceived();

        void onRewardedStarted();
    }
}
