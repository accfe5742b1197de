/*
 * Stand-in for the Kidoz ad SDK, which is not available here. It keeps only what MainMenuActivity
 * calls and behaves as a service with an ad on hand would.
 */
package com.kidoz.sdk.api;

import android.app.Activity;

import com.kidoz.sdk.api.interfaces.SDKEventListener;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView;

public class KidozSDK {
    private static SDKEventListener sListener;

    public static void setSDKListener(SDKEventListener listener) {
        sListener = listener;
    }

    /**
     * Reports success to the listener set before.
     */
    public static void initialize(Activity activity, String publisherId, String securityToken) {
        if (sListener != null) {
            sListener.onInitSuccess();
        }
    }

    public static KidozBannerView getKidozBanner(Activity activity) {
        return new KidozBannerView();
    }
}
