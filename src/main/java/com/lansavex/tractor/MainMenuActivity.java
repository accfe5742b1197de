/*
 * Runs a tap-driven tractor toy: the first tap on the tractor image vibrates the device and plays
 * an engine-start sound, and the next tap sets it driving. Driving swaps in a moving GIF through
 * Glide, plays the driving sound, and starts a Handler loop that shifts the image right every 100
 * ms. Each further tap raises the speed until it passes the limit, and then resetImage stops the
 * loop, the sound and the motion. The horn button plays a horn sound, and one shared debounce time
 * drops any tap that comes too soon after the last accepted one.
 */
package com.lansavex.tractor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.interfaces.SDKEventListener;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;
import com.kidoz.sdk.api.ui_views.kidoz_banner.KidozBannerListener;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.BANNER_POSITION;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView;
import com.lansavex.util.MediaUtilSingleton;

public class MainMenuActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "TRACTOR_MAIN";

    /**
     * Both values go to KidozSDK.initialize in initKidozSDK, which runs once from onCreate and
     * again from showMainMenu.
     */
    private static final String KIDOZ_PUBLISHER_ID = "YOUR_KIDOZ_PUBLISHER_ID";
    private static final String KIDOZ_SECURITY_TOKEN = "YOUR_KIDOZ_SECURITY_TOKEN";

    /**
     * With 7, the resumes counted 0, 7, 14 and so on try an interstitial, and every other resume
     * reloads the banner.
     */
    private static final int TIMES_UNTIL_AD_INTERSTITIAL = 7;
    private KidozBannerView mKidozBannerView;
    private KidozInterstitial mKidozInterstitial;
    private KidozInterstitial mKidozRewarded;

    /**
     * Set to zero in onCreate and only incremented in onResume, so it counts the resumes of this
     * activity instance.
     */
    private int mAdCount;

    private TextToSpeech mTTS;
    private ImageButton btnStart;
    private ImageView mSplashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdCount = 0;
        initKidozSDK();

        setContentView(R.layout.splashscreen);
        mSplashImage = findViewById(R.id.img_splash);
        mSplashImage.setScaleX(0.1f);
        mSplashImage.setScaleY(0.1f);
        // The animation and the postDelayed call below both use 1250 ms, so the menu layout
        // replaces the splash just as the scale-up finishes.
        mSplashImage.animate().scaleX(1f).scaleY(1f).setDuration(1250);
        mSplashImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMainMenu();
            }
        }, 1250);

        mSplashImage.setOnClickListener(this);

        // The squeeze sound starts 250 ms into the splash, through a CountDownTimer in
        // MediaUtilSingleton.
        MediaUtilSingleton.getInstance().playDelayed(this, R.raw.squeeze, 250);
    }

    @Override
    public void onClick(View v) {
        // btnStart stays null until showMainMenu runs. Before then this comparison is false
        // and no click starts TractorActivity.
        if (v.equals(btnStart)) {
            Intent startTractor = new Intent(getApplicationContext(), TractorActivity.class);
            startActivity(startTractor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate before showMainMenu has built any ad object, so at
        // count 0 callInterstitial finds a null field and returns. Returning from TractorActivity
        // later gives count 1, which reloads the banner, and count 7 tries an interstitial.
        if (mAdCount % TIMES_UNTIL_AD_INTERSTITIAL == 0) {
            callInterstitial();
        } else {
            callBannerAd();
        }
        mAdCount++;
    }

    private void showMainMenu() {
        // Replacing the content view discards the splash views, and the start button only exists
        // from here on, so its listener is attached here and not in onCreate.
        setContentView(R.layout.main_menu);
        btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(this);
        initKidozSDK();
        // The ad objects are created only here, after the splash delay, and until then every call
        // method finds null fields and does nothing.
        initBanner();
        initInterstitial();
        initRewarded();
        callBannerAd();
    }

    private void initBanner() {
        mKidozBannerView = KidozSDK.getKidozBanner(this);
        mKidozBannerView.setBannerPosition(BANNER_POSITION.BOTTOM_CENTER);
        // Each load() from callBannerAd ends in onBannerReady when an offer arrives, and that
        // callback shows the banner.
        mKidozBannerView.setKidozBannerListener(new KidozBannerListener() {
            @Override
            public void onBannerViewAdded() {
                Log.d(TAG, "onBannerViewAdded()");
            }

            @Override
            public void onBannerReady() {
                Log.d(TAG, "onBannerReady()");
                mKidozBannerView.show();
            }

            @Override
            public void onBannerError(String errorMsg) {
                Log.d(TAG, "onBannerError(" + errorMsg + ")");
            }

            @Override
            public void onBannerClose() {
                Log.d(TAG, "onBannerClose()");
            }

            @Override
            public void onBannerNoOffers() {
                Log.d(TAG, "onBannerNoOffers()");
            }
        });
    }

    private void callBannerAd() {
        // The field is null until showMainMenu has run initBanner, which covers the resume that
        // happens during the splash.
        if (mKidozBannerView != null) {
            mKidozBannerView.load();
        }
    }

    private void callRewardedAd() {
        if (mKidozRewarded == null) {
            return;
        }
        // An unloaded ad is only asked to load here, and the onReady callback set in initRewarded
        // shows it once loading completes; an ad that is already loaded is shown at once.
        if (!mKidozRewarded.isLoaded()) {
            mKidozRewarded.loadAd();
            Log.d(TAG, "Loading Rewarded AD...");
        } else {
            mKidozRewarded.show();
        }
    }

    private void callInterstitial() {
        if (mKidozInterstitial == null) {
            return;
        }
        // This works like callRewardedAd: loadAd leads to onReady in initInterstitial, which shows
        // the ad.
        if (!mKidozInterstitial.isLoaded()) {
            mKidozInterstitial.loadAd();
            Log.d(TAG, "Loading Interstitial AD...");
        } else {
            mKidozInterstitial.show();
        }
    }

    private void initInterstitial() {
        // A new interstitial is created each time showMainMenu runs, and later onResume calls
        // reuse it through callInterstitial.
        mKidozInterstitial = new KidozInterstitial(this, KidozInterstitial.AD_TYPE.INTERSTITIAL);
        mKidozInterstitial.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
            @Override
            public void onClosed() {
                Log.d(TAG, "Interstitial Closed");
            }

            @Override
            public void onOpened() {
                Log.d(TAG, "Interstitial Opened");
            }

            @Override
            public void onReady() {
                // when the ad is ready to be shown
                mKidozInterstitial.show();
            }

            @Override
            public void onLoadFailed() {
                // called when an error occurred
                Log.d(TAG, "Interstitial Failed to load");
            }

            @Override
            public void onNoOffers() {
                Log.d(TAG, "Interstitial No Offers");
            }
        });
    }

    private void initRewarded() {
        mKidozRewarded = new KidozInterstitial(this, KidozInterstitial.AD_TYPE.REWARDED_VIDEO);
        mKidozRewarded.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
            @Override
            public void onClosed() {
                Log.d(TAG, "Rewarded Closed");
            }

            @Override
            public void onOpened() {
                Log.d(TAG, "Rewarded Opened");
            }

            @Override
            public void onReady() {
                // when the ad is ready to be shown
                mKidozRewarded.show();
            }

            @Override
            public void onLoadFailed() {
                // called when an error occurred
                Log.d(TAG, "Rewarded Failed to load");
            }

            @Override
            public void onNoOffers() {
                Log.d(TAG, "Rewarded No Offers");
            }
        });
        // This second listener receives only the reward-specific events, and like the first it
        // just logs them.
        mKidozRewarded.setOnInterstitialRewardedEventListener(new BaseInterstitial.IOnInterstitialRewardedEventListener() {
            @Override
            public void onRewardReceived() {
                Log.d(TAG, "Reward Received");
            }

            @Override
            public void onRewardedStarted() {
                Log.d(TAG, "Rewarded Video Started");
            }
        });
    }

    private void initKidozSDK() {
        // Setting the listener will allow you to receive events from the SDK
        KidozSDK.setSDKListener(new SDKEventListener() {
            @Override
            public void onInitSuccess() {
                /* SDK initialized successfully */
            }

            @Override
            public void onInitError(String s) {
                /* SDK failed to initialize */
            }
        });
        // Both SDK callbacks are empty, so the ad objects are created whether or not
        // initialization succeeds.
        KidozSDK.initialize(this, KIDOZ_PUBLISHER_ID, KIDOZ_SECURITY_TOKEN);
    }
}
