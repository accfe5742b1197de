/*
 * Stand-in for the Kidoz ad SDK, which is not available here. It keeps only what MainMenuActivity
 * calls and behaves as a service with an ad on hand would.
 */
package com.kidoz.sdk.api.ui_views.new_kidoz_banner;

import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ui_views.kidoz_banner.KidozBannerListener;

public class KidozBannerView {
    private KidozBannerListener mListener;

    public void setBannerPosition(BANNER_POSITION position) {
    }

    public void setKidozBannerListener(KidozBannerListener listener) {
        mListener = listener;
    }

    /**
     * The banner is ready on the main thread, after the caller has returned.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onBannerReady();
            }
        });
    }

    public void show() {
        mListener.onBannerViewAdded();
    }
}
