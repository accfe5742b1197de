/*
 * Stand-in for the Kidoz ad SDK, which is not available here. It keeps only what MainMenuActivity
 * calls and behaves as a service with an ad on hand would.
 */
package com.kidoz.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

public class KidozInterstitial {
    public enum AD_TYPE {
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    private BaseInterstitial.IOnInterstitialEventListener mListener;
    private boolean mLoaded;

    public KidozInterstitial(Activity activity, AD_TYPE adType) {
    }

    public void setOnInterstitialEventListener(BaseInterstitial.IOnInterstitialEventListener listener) {
        mListener = listener;
    }

    /**
     * No video plays here, so no reward event ever arrives.
     */
    public void setOnInterstitialRewardedEventListener(BaseInterstitial.IOnInterstitialRewardedEventListener listener) {
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * The ad arrives on the main thread, after the caller has returned.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mListener.onReady();
            }
        });
    }

    /**
     * Showing uses up the loaded ad.
     */
    public void show() {
        mLoaded = false;
        mListener.onOpened();
    }
}
