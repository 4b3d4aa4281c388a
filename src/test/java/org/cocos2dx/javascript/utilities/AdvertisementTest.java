/*
 * Checks each ad type end to end: a showAd call, the stubbed network's listener callbacks, and the
 * adCallback script logged by the bridge stub. Every test starts a fresh AppActivity, and network
 * setup through setAdUserId runs inline.
 */
package org.cocos2dx.javascript.utilities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Ads as the game asks for them from the running AppActivity; each test reads the scripts that
 * reached the game. The ad networks keep their state for the whole run, so the tests that need
 * them unset sort first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvertisementTest {

    private AppActivity activity;
    private RelativeLayout layout;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private List<String> scriptsRun() {
        // Ad results are posted to the main looper, which stands for the GL thread here, so
        // pending ones are run before the log is read.
        shadowOf(getMainLooper()).idle();
        // ShadowLog is cleared between tests, so this is every script of the current test, in
        // order.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    private void setUpNetworks() {
        // Any AsyncTask that setAdUserId starts then runs on this thread at once; idling
        // afterwards runs what it posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Advertisement.setAdUserId("player-1");
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void a_adsAskedBeforeSetUpReportFailure() {
        // With no network set up yet, every type reports false with its own code, 1 to 4 in this
        // order.
        Advertisement.showAd(Advertisement.AD_REWARD_VIDEO, "DefaultRewardedVideo");
        Advertisement.showAd(Advertisement.AD_INTERSTITIAL_VIDEO, "DefaultInterstitial");
        Advertisement.showAd(Advertisement.AD_OFFERWALL_IRONSOURCE, "DefaultOfferwall");
        Advertisement.showAd(Advertisement.AD_OFFERWALL_TAPJOY, "TAPJOY_OFFERWALL");

        assertEquals(List.of("adCallback(false,1)", "adCallback(false,2)", "adCallback(false,3)",
                "adCallback(false,4)"), scriptsRun());
    }

    @Test
    public void b_bannerIsShownAtTheBottomThenHidden() {
        // The banner stub loads without any setup, so this succeeds even though the networks are
        // unset.
        Advertisement.showAd(Advertisement.AD_BANNER, "DefaultBanner");

        // Child 0 is the game view, so the banner is added as child 1.
        View banner = layout.getChildAt(1);
        assertTrue(banner instanceof IronSourceBannerLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(List.of("adCallback(true,0)"), scriptsRun());

        Advertisement.hideBanner("DefaultBanner");
        // Hiding removes the banner view again, leaving only the game view.
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void c_failedInterstitialLoadIsRetried30SecondsLater() {
        // The listener is set by hand because setAdUserId hasn't run; loading before init makes
        // the stub report a load failure.
        IronSource.setInterstitialListener(Advertisement.getInstance(layout));
        IronSource.loadInterstitial();
        IronSource.init(activity, "app-key");

        // Advertisement retries the load 30 seconds after the failure: at 29 s nothing is loaded,
        // and at 30 s the retry finds IronSource initialized.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(IronSource.isInterstitialReady());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(IronSource.isInterstitialReady());
    }

    @Test
    public void setAdUserIdSetsUpBothNetworks() {
        setUpNetworks();

        assertTrue(IronSource.isRewardedVideoAvailable());
        assertTrue(IronSource.isInterstitialReady());
        assertTrue(Advertisement.TapjoyIsOfferwallAvailable());
    }

    @Test
    public void rewardedVideoIsShownAndRewarded() {
        setUpNetworks();

        // The stub opens, rewards and closes at once, which yields one success.
        Advertisement.showAd(Advertisement.AD_REWARD_VIDEO, "DefaultRewardedVideo");

        assertEquals(List.of("adCallback(true,1)"), scriptsRun());
    }

    @Test
    public void interstitialIsShownClosedAndLoadedAgainOrFailsToShow() {
        setUpNetworks();

        Advertisement.showAd(Advertisement.AD_INTERSTITIAL_VIDEO, "DefaultInterstitial");
        // Still ready after showing, because the stub clears readiness on show and Advertisement
        // loads again on close.
        assertTrue(IronSource.isInterstitialReady());
        // A show failure is fed in directly, since the stub never raises one; it reports false for
        // type 2.
        Advertisement.getInstance(layout).onInterstitialAdShowFailed(new IronSourceError());

        assertEquals(List.of("adCallback(true,2)", "adCallback(false,2)"), scriptsRun());
    }

    @Test
    public void ironSourceOfferwallIsShownAndClosed() {
        setUpNetworks();

        Advertisement.showAd(Advertisement.AD_OFFERWALL_IRONSOURCE, "DefaultOfferwall");

        assertEquals(List.of("adCallback(true,3)"), scriptsRun());
    }

    @Test
    public void tapjoyOfferwallIsShownDismissedAndLoadedAgain() {
        setUpNetworks();

        Advertisement.showAd(Advertisement.AD_OFFERWALL_TAPJOY, "TAPJOY_OFFERWALL");

        assertEquals(List.of("adCallback(true,4)"), scriptsRun());
        // Available again because the dismissed content was requested anew.
        assertTrue(Advertisement.TapjoyIsOfferwallAvailable());
    }
}
