/*
 * Bridges ad requests from the game to ironSource (banner, rewarded video, interstitial,
 * offerwall) and to a Tapjoy offerwall, and sends results back through adCallback, which hops to
 * the GL thread and calls BridgeJava. Setup starts with getInstance, which stores the layout that
 * banners go into, and setAdUserId, which fetches the advertiser id in the background and then
 * initialises ironSource, preloads an interstitial and connects Tapjoy. Callers then use showAd
 * with an AD_* type, and results arrive later through the listener methods this singleton
 * registers. Failed interstitial and Tapjoy loads retry after 30 seconds through Handlers, and
 * closing either one preloads the next.
 */
package org.cocos2dx.javascript.utilities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import cpp.bridge.java.BridgeJava;

import java.util.Hashtable;

import org.cocos2dx.javascript.AppActivity;

public class Advertisement implements RewardedVideoListener, InterstitialListener, OfferwallListener {

    /**
     * Ad type codes shared with the game side: showAd switches on them and adCallback sends them
     * back unchanged.
     */
    public static final int AD_BANNER = 0;
    public static final int AD_REWARD_VIDEO = 1;
    public static final int AD_INTERSTITIAL_VIDEO = 2;
    public static final int AD_OFFERWALL_IRONSOURCE = 3;
    public static final int AD_OFFERWALL_TAPJOY = 4;

    /**
     * Parent layout for banners, replaced by every getInstance call. showBanner adds to it without
     * a null check, so getInstance must run first.
     */
    private static RelativeLayout _mFrameLayout = null;

    private static final String IRON_SOURCE_AD_KEY = "YOUR_IRONSOURCE_APP_KEY";

    private static IronSourceBannerLayout ironSourceBannerLayout;
    private static TJPlacement tapjoyOfferwallPlacement;

    /**
     * When null or empty, no user id is passed to ironSource and the Tapjoy offerwall is never
     * loaded.
     */
    public static String adUserId = null;
    /**
     * Set by onRewardedVideoAdRewarded and read on close, so closing reports success only if a
     * reward arrived in between.
     */
    private static boolean getVideoReward = false;

    /**
     * Replaces the stored layout on each call but always returns the same instance.
     */
    public static Advertisement getInstance(RelativeLayout _layout) {
        _mFrameLayout = _layout;
        return Advertisement.AdvertisementSingleton.instance;
    }

    Advertisement() {
    }

    /**
     * Holder class: the instance is created on first access, and class initialisation makes that
     * creation thread-safe.
     */
    private static class AdvertisementSingleton {
        static Advertisement instance = new Advertisement();
    }

    // 设置广告用户 ID
    public static void setAdUserId(String uid) {
        adUserId = uid;

        // Setting the id triggers the whole SDK setup, and each call repeats it.
        AdvertisementSingleton.instance.configureIronAds();
    }

    // 广告统计接口
    public static void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    public static void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    /**
     * When the ad is not ready, failure is reported at once; otherwise the result comes later from
     * a listener. An unknown adType does nothing.
     */
    public static void showAd(final int adType, final String placementName) {
        Log.e("tag", "adType " + adType);
        switch (adType) {
            case AD_BANNER: {
                showBanner(placementName);
                // Banner success is reported as soon as loading starts, not when the banner
                // appears.
                adCallback(true, AD_BANNER);
                break;
            }
            case AD_REWARD_VIDEO: {
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo(placementName);
                } else {
                    adCallback(false, AD_REWARD_VIDEO);
                }
                break;
            }
            case AD_INTERSTITIAL_VIDEO: {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial(placementName);
                } else {
                    adCallback(false, AD_INTERSTITIAL_VIDEO);
                }
                break;
            }
            case AD_OFFERWALL_IRONSOURCE: {
                if (IronSource.isOfferwallAvailable()) {
                    IronSource.showOfferwall();
                } else {
                    adCallback(false, AD_OFFERWALL_IRONSOURCE);
                }
                break;
            }
            case AD_OFFERWALL_TAPJOY: {
                if (TapjoyIsOfferwallAvailable()) {
                    TapjoyShowOfferwall();
                } else {
                    adCallback(false, AD_OFFERWALL_TAPJOY);
                }
                break;
            }
        }
    }

    /**
     * Posts to the GL thread so the game side receives the result on its own thread, whatever
     * thread called this.
     */
    public static void adCallback(final boolean success, final int adType) {
        AppActivity.mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                BridgeJava.getInstance().adCallback(success, adType);
            }
        });
    }

    public static void showBanner(final String placementName) {
        // Creates a fresh banner on each call and stores it in the shared field.
        ironSourceBannerLayout = IronSource.createBanner(AppActivity.mainActivity, ISBannerSize.BANNER);
        if (ironSourceBannerLayout != null) {
            // 使用底部
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Index 1 needs the layout to hold at least one child already, or addView throws.
            // ALIGN_PARENT_BOTTOM pins the banner to the bottom edge.
            _mFrameLayout.addView(ironSourceBannerLayout, 1, params);

            if (ironSourceBannerLayout != null) {
                ironSourceBannerLayout.setBannerListener(new BannerListener() {
                    @Override
                    public void onBannerAdLoaded() {
                        ironSourceBannerLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    }

                    @Override
                    public void onBannerAdClicked() {
                        // A click hides the banner, and only another load makes it visible again.
                        ironSourceBannerLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onBannerAdScreenPresented() {
                    }

                    @Override
                    public void onBannerAdScreenDismissed() {
                    }

                    @Override
                    public void onBannerAdLeftApplication() {
                    }
                });

                IronSource.loadBanner(ironSourceBannerLayout, placementName);
            } else {
                Log.e("tag", "IronSource create ironSourceBannerLayout failure");
            }
        }
    }

    public static void hideBanner(final String placementName) {
        if (ironSourceBannerLayout != null) {
            // Destroys the SDK banner, then removes its view; the reference is cleared only when a
            // layout is set.
            IronSource.destroyBanner(ironSourceBannerLayout);
            if (_mFrameLayout != null) {
                _mFrameLayout.removeView(ironSourceBannerLayout);
                ironSourceBannerLayout = null;
            }
        }
    }

    /**
     * The advertiser id is fetched off the main thread. onPostExecute then does the SDK setup
     * whatever id came back.
     */
    public void configureIronAds() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(AppActivity.mainActivity);
            }

            @Override
            protected void onPostExecute(String s) {
                TextUtils.isEmpty(s);

                Advertisement.this.initIronSource();
                Advertisement.this.loadIronInterstitial();

                Advertisement.this.initTapjoy();
            }
        }.execute();

        // Runs straight away, before the background fetch finishes.
        IronSource.shouldTrackNetworkState(AppActivity.mainActivity, true);
    }

    private void initIronSource() {
        // Listeners, the callback mode and the user id are all set before init.
        IronSource.setRewardedVideoListener(this);
        IronSource.setOfferwallListener(this);
        IronSource.setInterstitialListener(this);

        SupersonicConfig.getConfigObj().setClientSideCallbacks(false);

        if (adUserId != null && adUserId.length() > 0) {
            IronSource.setUserId(adUserId);
        }

        IronSource.init(AppActivity.mainActivity, Advertisement.IRON_SOURCE_AD_KEY);
    }

    /**
     * Each message sent by onInterstitialAdLoadFailed triggers one more load attempt.
     */
    private Handler ironInterstitialLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            loadIronInterstitial();
        }
    };


    private void loadIronInterstitial() {
        // Skips the request when an interstitial is already loaded, so calling it again does not
        // reload.
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
    }


    /******************* RewardedVideoListener *******************/

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The reward is reported only when the video closes, and the flag is cleared for the next
        // video. A close without a reward reports failure.
        if (getVideoReward) {
            adCallback(true, AD_REWARD_VIDEO);
            getVideoReward = false;
        } else {
            adCallback(false, AD_REWARD_VIDEO);
        }
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b) {

    }

    @Override
    public void onRewardedVideoAdStarted() {

    }

    @Override
    public void onRewardedVideoAdEnded() {

    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        getVideoReward = true;
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        adCallback(false, AD_REWARD_VIDEO);
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {

    }

    /******************* OfferwallListener *******************/


    @Override
    public void onOfferwallOpened() {

    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        adCallback(false, AD_OFFERWALL_IRONSOURCE);
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        // Credits are not handled here.
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onOfferwallClosed() {
        // Closing the ironSource offerwall always reports success, whether or not credits were
        // earned.
        adCallback(true, AD_OFFERWALL_IRONSOURCE);
    }

    public void onOfferwallAvailable(boolean available) {
    }


    /******************* InterstitialListener *******************/

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        if (ironInterstitialLoadHandler != null) {
            Log.d("tag", "onInterstitialAdLoadFailed");
            // Retries after 30 seconds (30 * 1000 ms); the handler then calls
            // loadIronInterstitial.
            ironInterstitialLoadHandler.sendEmptyMessageDelayed(0, 30 * 1000);
        }
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        // Preloads the next interstitial before reporting the closed one as a success.
        loadIronInterstitial();
        adCallback(true, AD_INTERSTITIAL_VIDEO);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        adCallback(false, AD_INTERSTITIAL_VIDEO);
    }

    @Override
    public void onInterstitialAdClicked() {

    }



    /******************* TapjoyOfferwall *******************/

    public void initTapjoy() {
        Hashtable<String, Object> connectFlags = new Hashtable<>();

        String sdkKey = "YOUR_TAPJOY_SDK_KEY";
        // The offerwall is loaded only after a successful connect with a non-empty user id. A
        // failed connect does nothing and is not retried.
        Tapjoy.connect(AppActivity.mainActivity, sdkKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                if (adUserId != null && adUserId.length() > 0) {
                    Tapjoy.setUserID(adUserId);
                    Advertisement.this.loadTapjoyOfferwall();
                }
            }

            @Override
            public void onConnectFailure() {
            }
        });
    }

    public void loadTapjoyOfferwall() {
        String ANDROID_OFFERWALL_PLACEMENT_NAME = "TAPJOY_OFFERWALL";

        // Each call builds a new placement and replaces the stored one. If the request fails, the
        // listener reports failure and retries after 30 seconds.
        tapjoyOfferwallPlacement = Tapjoy.getPlacement(ANDROID_OFFERWALL_PLACEMENT_NAME, new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                Log.e("tag", "Tapjoy placement request success");
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                Log.e("tag", "Tapjoy placement request failure");
                // Clearing the placement makes TapjoyIsOfferwallAvailable false until a retry
                // succeeds.
                tapjoyOfferwallPlacement = null;
                adCallback(false, AD_OFFERWALL_TAPJOY);

                if (Advertisement.this.tapjoyOfferwallLoadHandler != null) {
                    Advertisement.this.tapjoyOfferwallLoadHandler.sendEmptyMessageDelayed(0, 30 * 1000);
                }
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {
                Log.e("tag", "Tapjoy placement content ready");
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
                Log.e("tag", "Tapjoy placement content show");
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                Log.e("tag", "Tapjoy placement content dismiss");
                // After the offerwall is dismissed, success is reported and a fresh placement is
                // requested so the next show has content.
                adCallback(true, AD_OFFERWALL_TAPJOY);
                Advertisement.this.loadTapjoyOfferwall();
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

            }

            @Override
            public void onClick(TJPlacement tjPlacement) {

            }
        });

        // Content is requested only while connected; otherwise the new placement stays unloaded
        // until the next call.
        if (Tapjoy.isConnected()) {
            Log.e("tag", "Tapjoy placement connect request content");
            tapjoyOfferwallPlacement.requestContent();
        }
    }

    private Handler tapjoyOfferwallLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Advertisement.this.loadTapjoyOfferwall();
        }
    };

    public static boolean TapjoyIsOfferwallAvailable() {
        // Ready means connected, placed and content-ready; showAd checks this before calling
        // TapjoyShowOfferwall.
        return Tapjoy.isConnected() && tapjoyOfferwallPlacement != null && tapjoyOfferwallPlacement.isContentReady();
    }

    public static void TapjoyShowOfferwall() {
        // There is no null check here, so callers must check TapjoyIsOfferwallAvailable first, as
        // showAd does.
        tapjoyOfferwallPlacement.showContent();
    }

}
