/*
 * Connects the TopOn ad SDK to the module's ad framework and serves splash, rewarded video,
 * interstitial and banner ads, reporting each stage back. Requests arrive through the dispatcher
 * events registered in addListener or through the overridden show methods. Each show method posts
 * its work to the main thread, picks an ad unit ID from configuration, reports a branch request,
 * and then reports success, click, failure or close through the base class callbacks and the
 * eventULAccountTask and eventShowToponAdvCallBack events. A failure before an ad is shown hands
 * the request on with showNextAdv. The rewarded video object is built and preloaded once in
 * initModuleAdv and then reused, interstitials are rebuilt for each request, and banners are kept
 * per advId in three maps plus a loaded set that showBannerAdv, closeAdv and closeBannerView keep
 * in step. The splash path pairs ad dismissal with the splash activity's pause and resume through
 * one shared flag.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULRequestManager;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.network.adcolony.AdColonyRewardedVideoSetting;
import com.anythink.network.admob.AdmobRewardedVideoSetting;
import com.anythink.network.applovin.ApplovinRewardedVideoSetting;
import com.anythink.network.chartboost.ChartboostRewardedVideoSetting;
import com.anythink.network.facebook.FacebookRewardedVideoSetting;
import com.anythink.network.inmobi.InmobiRewardedVideoSetting;
import com.anythink.network.ironsource.IronsourceRewardedVideoSetting;
import com.anythink.network.mopub.MopubRewardedVideoSetting;
import com.anythink.network.tapjoy.TapjoyRewardedVideoSetting;
import com.anythink.network.unityads.UnityAdsRewardedVideoSetting;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * ULToponAdv
 * TopOn广告插件
 */
public class ULToponAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {
    /**
     * Used for logging and also sent as the second element of every eventULAccountTask array, so
     * changing it also changes the source those reports name.
     */
    private static final String TAG = "ULToponAdv";
    /**
     * Two-step gate shared by calcCanJump, onSplashResume and onSplashPause. The splash is closed
     * only when one of these finds the flag already true, and pausing clears it. It starts false,
     * so whichever comes first of dismissal and resume only arms it.
     */
    private boolean mSplashCanJump = false;
    //视频广告
    private ATRewardVideoAd rewardVideoAd;
    //插屏广告
    private ATInterstitial interstitialAd;
    //开屏广告
    private ATSplashAd splashAd;
    //Banner广告容器
    private Map<String, FrameLayout> bannerLayoutMap = new HashMap<>();
    /**
     * SDK banner views keyed by advId. They are added next to bannerLayoutMap in showBannerAdv and
     * cleaned and removed together with it in closeBannerView.
     */
    private HashMap<String, ATBannerView> bannerLoaderMap = new HashMap<>();
    /**
     * The first request JSON seen for each advId. It is put only when absent and is not removed in
     * this class, so closeAdv reports a forced interruption with the JSON of the first request for
     * that advId.
     */
    private HashMap<String, JsonObject> bannerJsonMap = new HashMap<>();
    /**
     * The advIds whose banner has loaded. Until its own banner loads, a failure falls back to the
     * next advertiser and tears the banner down. After a load, failures are only reported.
     */
    private HashSet<String> bannerLoadedSet = new HashSet<>();//已加载成功的banner advId
    //开屏广告容器
    private FrameLayout splashContainer;
    //视频广告相关数据保留
    private JsonObject videoJson;
    /**
     * Reward video unit ID, chosen once in initModuleAdv. Every later video report carries this ID
     * because the reward video object is not rebuilt per request.
     */
    private String videoId;
    /**
     * Set by onRewardedVideoAdPlayEnd and read in onRewardedVideoAdClosed, where only a completed
     * play counts as a close and a success. It is reset before each show and again after success
     * is reported, so a stale true cannot carry into the next video.
     */
    private boolean isVideoCompleted = false;//视频是否完成
    /**
     * Reset at the start of each showVideoAdv, so the clicked account event goes out at most once
     * per shown video while showClicked still fires on every click.
     */
    private boolean isVideoClicked = false;//视频是否点击

    /**
     * 初始化广告对象
     */
    @Override
    public void initModuleAdv() {
        ULLog.i(TAG, "initModuleAdv");
        //广告事件监听
        addListener();
        //初始化视频广告
        String videoID = ULTool.getCopOrConfigString("s_sdk_adv_topon_videoid", "");
        String videoIDProbability = ULTool.getCopOrConfigString("s_sdk_adv_topon_videoid_probability", "");
        // The ID list and its probability config are both read with an empty default, and the
        // separator is passed as the escaped regex for a literal pipe. The picked ID is kept in
        // videoId both for building the ad object and for every later report.
        videoId = ULTool.getProbabilityParamBySplit(videoID, videoIDProbability, "\\|");
        // Uses the splash activity when one exists, otherwise the game activity, and builds and
        // preloads the reward video here. showVideoAdv dereferences rewardVideoAd without a check,
        // so initModuleAdv must run before any video request.
        initRewardVideo(ULSplashActivity.splashActivity == null ? NorroViaManager.getGameActivity() : ULSplashActivity.splashActivity, videoId);
    }

    /**
     * 广告对象构造完毕
     */
    @Override
    public void onConstructorAdv() {
        //禁用以下广告类型的优先级
        setDisableAdvPriority(ULModuleBaseAdv.advType.typeSplash,
                ULModuleBaseAdv.advType.typeEmbedded,
                ULModuleBaseAdv.advType.typeUrl,
                ULModuleBaseAdv.advType.typeGift,
                ULModuleBaseAdv.advType.typeIcon);
    }

    /**
     * 展示开屏广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void showSplashAdv(JsonValue data) {
        // The static splash activity is read when the call is made. addContentView is called on it
        // below, so this path needs the splash screen to be up.
        final Activity activity = ULSplashActivity.splashActivity;
        final JsonObject splashJson = data.asObject();
        // All view work below is posted to the main looper because views may only be touched from
        // the UI thread, and the caller may be on another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = splashJson.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");
                boolean isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);
                String splashIdConfig = ULTool.getCopOrConfigString("s_sdk_adv_topon_splashid", "");
                String splashIdProbability = ULTool.getCopOrConfigString("s_sdk_adv_topon_splashid_probability", "");
                // A splash unit ID is picked fresh on every request, using the same
                // config-and-probability scheme as the video and banner IDs.
                final String splashId = ULTool.getProbabilityParamBySplit(splashIdConfig, splashIdProbability, "\\|");
                // Field order of the account array, shared by every report in this class: a
                // leading 3, TAG, the ad type, the stage, a message, the group ID, the advId, the
                // tag description, an empty slot, and the ad unit ID.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "splash", "branchAdvRequest", "",
                                advGroupId, advId, advEventDesc, "", splashId));
                // The container fills the splash activity on top of its existing content. It is
                // kept in a field so removeSplashView can detach it later.
                splashContainer = new FrameLayout(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                activity.addContentView(splashContainer, params);
                //显示跳过按钮
                TextView skipSplashView = new TextView(activity);
                // The skip view is 100 by 60 pixels at the right edge. With no vertical gravity
                // set it sits at the top of the container, and it is handed to the SDK as its skip
                // control.
                FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(100, 60);
                skipParams.gravity = Gravity.RIGHT;
                splashContainer.addView(skipSplashView, skipParams);
                // Building the splash ad with the container, the skip view and the listener is the
                // only request step here; no separate load or show call is made. The object is
                // kept so removeSplashView can destroy it.
                splashAd = new ATSplashAd(activity, splashContainer, skipSplashView, splashId, new ATSplashAdListener() {
                    @Override
                    public void onAdLoaded() {
                        ULLog.i(TAG, "showSplashAdv---onAdLoaded");
                    }

                    @Override
                    public void onNoAdError(AdError adError) {
                        String msg = "";
                        if (adError != null) {
                            msg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                        }
                        ULLog.e(TAG, "showSplashAdv---onNoAdError:" + msg);
                        // The removal is posted, so it runs after this callback returns.
                        // showNextAdv and both failure reports therefore run while the empty
                        // container is still attached.
                        removeSplashView();
                        //发送下一条
                        showNextAdv(ULModuleBaseAdv.advType.typeSplash, splashJson, isStopDispatch);
                        //回调请求失败
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msg);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "splash", "failed", msg,
                                        advGroupId, advId, advEventDesc, "", splashId));
                    }

                    @Override
                    public void onAdShow(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showSplashAdv---onAdShow");
                        ULLog.i(TAG, "AdPlatformName:" + getAdPlatformName(atAdInfo));
                        // Success is reported when the ad shows, not when it is dismissed, so a
                        // splash the user skips early still counts as shown.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "splash", "success", "",
                                        advGroupId, advId, advEventDesc, "", splashId));
                    }

                    @Override
                    public void onAdClick(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showSplashAdv---onAdClick");
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "splash", "clicked", "",
                                        advGroupId, advId, advEventDesc, "", splashId));
                    }

                    @Override
                    public void onAdDismiss(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showSplashAdv---onAdDismiss");
                        // Dismissal alone does not close the splash. calcCanJump also needs the
                        // activity to have resumed, so a dismissal that lands while the activity
                        // is paused waits for onSplashResume.
                        calcCanJump();
                    }

                    @Override
                    public void onAdTick(long millisUntilFinished) {
                        ULLog.i(TAG, "showSplashAdv---onAdTick:" + millisUntilFinished);
                    }
                });
            }
        });
    }

    /**
     * 移除开屏页面
     */
    private void removeSplashView() {
        // Posted so the teardown runs on the main thread whether it is called from an SDK callback
        // or from onSplashDestroy. Both fields are nulled afterwards, which makes a second call,
        // such as the no-ad path followed by onSplashDestroy, do nothing.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (splashContainer != null) {
                    splashContainer.removeAllViews();
                    ViewGroup parent = (ViewGroup) splashContainer.getParent();
                    if (parent != null) {
                        parent.removeView(splashContainer);
                    }
                    splashContainer = null;
                }
                if (splashAd != null) {
                    splashAd.onDestory();
                    splashAd = null;
                }
            }
        });
    }

    /**
     * 计算是否可以跳转
     */
    private void calcCanJump() {
        // Example: the user taps the splash ad, the activity pauses and the flag becomes false,
        // then the ad is dismissed; this call only sets the flag to true, and the later
        // onSplashResume finds it true and closes the splash. If the activity is already resumed,
        // so the flag is true, dismissal closes the splash at once.
        if (this.mSplashCanJump) {
            //关闭广告
            ULSplashActivity.removeULSplash();
            return;
        }
        this.mSplashCanJump = true;
    }

    /**
     * 展示视频广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void showVideoAdv(JsonValue data) {
        // Stored before posting and shared with the reward video listener, so every callback
        // reports against the latest request's JSON. A second request made before the first video
        // closes replaces it.
        videoJson = data.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                isVideoClicked = false;
                String advId = videoJson.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(videoJson, "tag", "");
                boolean isStopDispatch = ULTool.GetJsonValBoolean(videoJson, "isStopDispatch", false);
                //发送分支请求
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "video", "branchAdvRequest", "",
                                advGroupId, advId, advEventDesc, "", videoId));
                // Readiness comes from the preload started in initRewardVideo or from the reload
                // after the last close; showing the ad uses that load up.
                if (rewardVideoAd.isAdReady()) {
                    // Cleared here so that a completed flag from an earlier play cannot make this
                    // play count as a success.
                    isVideoCompleted = false;
                    rewardVideoAd.show();
                } else {
                    ULLog.e(TAG, "showVideoAdv----adv not ready");
                    //优先索要广告
                    rewardVideoAd.load();
                    //索要下一条广告
                    showNextAdv(ULModuleBaseAdv.advType.typeVideo, videoJson, isStopDispatch);
                    //失败回调
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", "adv not ready");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", "adv not ready",
                                    advGroupId, advId, advEventDesc, "", videoId));
                }
            }
        });

    }

    /**
     * 添加三方广告配置
     */
    private void addVideoSetting() {
        // Registers per-network settings keyed by integer network codes. The same codes appear in
        // getAdPlatformName, where for example 2 is reported as Admob and 12 as UnityAds. Every
        // code registered here has a name there, while 26 has a name there but no setting here.
        AdmobRewardedVideoSetting admobsetting = new AdmobRewardedVideoSetting();
        rewardVideoAd.addSetting(2, admobsetting);

        ApplovinRewardedVideoSetting applovinsetting = new ApplovinRewardedVideoSetting();
        rewardVideoAd.addSetting(5, applovinsetting);

        UnityAdsRewardedVideoSetting unitySetting = new UnityAdsRewardedVideoSetting();
        rewardVideoAd.addSetting(12, unitySetting);

        ChartboostRewardedVideoSetting chartboostSetting = new ChartboostRewardedVideoSetting();
        rewardVideoAd.addSetting(9, chartboostSetting);

        IronsourceRewardedVideoSetting ironSetting = new IronsourceRewardedVideoSetting();
        rewardVideoAd.addSetting(11, ironSetting);

        TapjoyRewardedVideoSetting tapjoysetting = new TapjoyRewardedVideoSetting();
        rewardVideoAd.addSetting(10, tapjoysetting);

        AdColonyRewardedVideoSetting adColonySetting = new AdColonyRewardedVideoSetting();
        rewardVideoAd.addSetting(14, adColonySetting);

        MopubRewardedVideoSetting mopubRewardedVideoSetting = new MopubRewardedVideoSetting();
        rewardVideoAd.addSetting(7, mopubRewardedVideoSetting);

        InmobiRewardedVideoSetting inmobiRewardedVideoSetting = new InmobiRewardedVideoSetting();
        rewardVideoAd.addSetting(3, inmobiRewardedVideoSetting);

        FacebookRewardedVideoSetting facebookRewardedVideoSetting = new FacebookRewardedVideoSetting();
        rewardVideoAd.addSetting(1, facebookRewardedVideoSetting);
    }

    /**
     * 初始化视频广告
     *
     * @param activity 上下文活动
     * @param id       视频广告单元ID
     */
    private void initRewardVideo(final Activity activity, final String id) {
        ULLog.i(TAG, "初始化视频请求对象");
        // Creates the single reward video object and replaces any earlier one; the listener below
        // is attached to this instance only.
        rewardVideoAd = new ATRewardVideoAd(activity, id);
        //配置信息
        rewardVideoAd.setUserData("test_userid_001", "");
        //添加三方广告参数
        addVideoSetting();
        //广告监听
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Loading only logs here. Readiness is checked later through isAdReady in
                // showVideoAdv, which decides between showing and falling back.
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                String msg = "";
                if (adError != null) {
                    msg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                    adError.printStackTrace();
                }
                // Load failures are only logged and reported, with no showNextAdv here. A request
                // that meets an unready ad has already been passed on in showVideoAdv, whether the
                // cause is a failed load or one still in progress.
                ULLog.e(TAG, "showVideoAdv---onRewardedVideoAdFailed:" + msg);
                //回调请求失败
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msg);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // The start of play is the moment the base class is told the video was shown, via
                // showAdv below.
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdPlayStart");
                ULLog.i(TAG, "AdPlatformName:" + getAdPlatformName(atAdInfo));
                //回调视频开始展示
                showAdv(ULModuleBaseAdv.advType.typeVideo, videoJson);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                //视频播放完毕
                isVideoCompleted = true;
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                String msg = "";
                if (adError != null) {
                    msg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                }
                ULLog.e(TAG, "showVideoAdv---onRewardedVideoAdPlayFailed:" + msg);
                // advId and tag are read from videoJson, which holds the request currently being
                // served.
                String advId = videoJson.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(videoJson, "tag", "");
                //回调展示失败
                showFailed(ULModuleBaseAdv.advType.typeVideo, videoJson);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msg);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "video", "failed", msg,
                                advGroupId, advId, advEventDesc, "", videoId));
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdClosed");
                // A played ad is used up, so the next one is loaded for the next request.
                rewardVideoAd.load();
                // A close without a PlayEnd seen first sends neither showClose nor a success
                // report, so the reload above is the only effect of an early exit.
                if (isVideoCompleted) {
                    showClose(ULModuleBaseAdv.advType.typeVideo, videoJson);
                    String advId = videoJson.get("advId").asString();
                    String advGroupId = getBaseAdvInfoGroupIdById(advId);
                    String advEventDesc = ULTool.GetJsonVal(videoJson, "tag", "");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, "video", "success", "",
                                    advGroupId, advId, advEventDesc, "", videoId));
                    // Reset after reporting so that the next close cannot reuse this completion.
                    isVideoCompleted = false;
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdPlayClicked");
                // Every click goes to showClicked; isVideoClicked below limits only the account
                // report to one per show.
                showClicked(ULModuleBaseAdv.advType.typeVideo, videoJson);
                if (!isVideoClicked) {
                    isVideoClicked = true;
                    String advId = videoJson.get("advId").asString();
                    String advGroupId = getBaseAdvInfoGroupIdById(advId);
                    String advEventDesc = ULTool.GetJsonVal(videoJson, "tag", "");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, "video", "clicked", "",
                                    advGroupId, advId, advEventDesc, "", videoId));
                } else {
                    ULLog.i(TAG, "点击过了");
                }

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                //可发放奖励
                ULLog.i(TAG, "showVideoAdv---onReward");
            }
        });
        //加载视频
        rewardVideoAd.load();
    }

    /**
     * 展示Banner广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void showBannerAdv(final JsonValue data) {
        // Banners attach to the game activity, unlike the splash, which attaches to the splash
        // activity.
        final Activity activity = NorroViaManager.getGameActivity();
        final JsonObject bannerJson = data.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                //广告id
                String bannerIdConfig = ULTool.getCopOrConfigString("s_sdk_adv_topon_bannerid", "");
                String bannerIdProbability = ULTool.getCopOrConfigString("s_sdk_adv_topon_bannerid_probability", "");
                // A unit ID is picked on every request. The reuse branch below reports it but
                // shows the view loaded earlier, whose unit ID was set when it was created.
                final String bannerId = ULTool.getProbabilityParamBySplit(bannerIdConfig, bannerIdProbability, "\\|");
                String advId = bannerJson.get("advId").asString();
                //注册banner广告对象
                if (bannerJsonMap.get(advId) == null) {
                    // Keeps the first JSON seen for this advId; later requests with the same advId
                    // do not overwrite it.
                    bannerJsonMap.put(advId, bannerJson);
                }
                //分支请求,添加事件描述
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(bannerJson, "tag", "");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "banner", "branchAdvRequest", "",
                                advGroupId, advId, advEventDesc, "", bannerId));
                // An existing layout means a banner for this advId is loading, shown, or hidden
                // after loading. closeBannerView removes the entry, after which the next request
                // builds a new view.
                FrameLayout bannerLayout = bannerLayoutMap.get(advId);
                if (bannerLayout != null) {
                    // A banner still loading is GONE as well, but is refused like a shown one; only
                    // a loaded banner hidden by closeAdv takes the reuse branch below.
                    if (bannerLayout.getVisibility() == View.VISIBLE || !bannerLoadedSet.contains(advId)) {
                        ULLog.e(TAG, "当前已有banner展示,请关闭后重新请求");
                        //加载失败回调
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", "banner is currently on display",
                                        advGroupId, advId, advEventDesc, "", bannerId));
                        showFailed(ULModuleBaseAdv.advType.typeBanner, bannerJson);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", "当前已有banner展示,请关闭后重新请求");
                    } else {
                        // Reuse path: a loaded banner hidden by closeAdv is made visible again
                        // without a new load and is reported as shown straight away.
                        ULLog.i(TAG, "展示隐藏的banner");
                        //显示banner
                        showBannerView(activity, bannerJson);
                        //播放成功回调
                        showAdv(ULModuleBaseAdv.advType.typeBanner, bannerJson);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", "展示隐藏的banner");
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "success", "show hidden banner",
                                        advGroupId, advId, advEventDesc, "", bannerId));
                    }
                    // Both branches stop here, so an advId never gets a second layout while one is
                    // registered.
                    return;
                }
                //新建Banner
                JsonObject advJson = getBaseAdvInfoObjById(advId);
                // Position comes from the stored ad info for this advId rather than the request
                // JSON. "bottom" docks the banner at the bottom; any other value, including a
                // missing one, docks it at the top.
                String advGravity = ULTool.GetJsonVal(advJson, "gravity", "");
                final FrameLayout mBannerLayout = new FrameLayout(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Hidden until onBannerLoaded, so a failing load never shows an empty strip. GONE
                // together with the loaded set tells a loading banner apart from a hidden one.
                mBannerLayout.setVisibility(View.GONE);
                if ("bottom".equals(advGravity)) {
                    params.gravity = Gravity.BOTTOM;
                } else {
                    params.gravity = Gravity.TOP;
                }
                activity.addContentView(mBannerLayout, params);
                // Registered before loading starts, so a second request for this advId made during
                // the load finds the layout and is refused.
                bannerLayoutMap.put(advId, mBannerLayout);
                //是否停止分发标示
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(bannerJson, "isStopDispatch", false);
                final ATBannerView banner = new ATBannerView(activity);
                mBannerLayout.addView(banner);
                banner.setBannerAdListener(new ATBannerListener() {
                    @Override
                    public void onBannerLoaded() {
                        ULLog.i(TAG, "showBannerAdv---onBannerLoaded");
                        // Readiness is reported when the banner loads; the shown report comes
                        // separately from onBannerShow.
                        showReady(ULModuleBaseAdv.advType.typeBanner, bannerJson);
                        // From here on, load and refresh failures of this advId's banner no longer
                        // trigger showNextAdv or teardown.
                        bannerLoadedSet.add(advId);
                        showBannerView(activity, bannerJson);
                    }

                    @Override
                    public void onBannerFailed(AdError adError) {
                        String msg = "";
                        if (adError != null) {
                            msg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                        }
                        ULLog.e(TAG, "showBannerAdv---onBannerFailed:" + msg);
                        // Example: advId A fails on its first load, so showNextAdv runs and A's
                        // layout and view are removed, and the next request for A builds afresh.
                        // Once A has loaded, a later failure leaves its view where it is and is
                        // only reported.
                        if (!bannerLoadedSet.contains(advId)) {
                            //发送下一条广告
                            showNextAdv(ULModuleBaseAdv.advType.typeBanner, bannerJson, isStopDispatch);
                            // The removal is posted, so it runs after showNextAdv and after both
                            // failure reports below have been dispatched.
                            closeBannerView(bannerJson, false);
                        }

                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msg);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", msg,
                                        advGroupId, advId, advEventDesc, "", bannerId));
                    }

                    @Override
                    public void onBannerClicked(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showBannerAdv---onBannerClicked");
                        showClicked(ULModuleBaseAdv.advType.typeBanner, bannerJson);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "clicked", "",
                                        advGroupId, advId, advEventDesc, "", bannerId));
                    }

                    @Override
                    public void onBannerShow(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showBannerAdv---onBannerShow");
                        ULLog.i(TAG, "AdPlatformName:" + getAdPlatformName(atAdInfo));
                        showAdv(ULModuleBaseAdv.advType.typeBanner, bannerJson);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "success", "",
                                        advGroupId, advId, advEventDesc, "", bannerId));
                    }

                    @Override
                    public void onBannerClose(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showBannerAdv---onBannerClose");
                        // A close from inside the banner destroys it entirely rather than hiding
                        // it, so the next request for this advId loads anew. isClientCloseBanner
                        // is false here, so no close result is sent to the game.
                        showClose(ULModuleBaseAdv.advType.typeBanner, bannerJson);
                        closeBannerView(bannerJson, false);
                    }

                    @Override
                    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showBannerAdv---onBannerAutoRefreshed");
                    }

                    @Override
                    public void onBannerAutoRefreshFail(AdError adError) {
                        String msg = "";
                        if (adError != null) {
                            msg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                        }
                        ULLog.e(TAG, "showBannerAdv---onBannerAutoRefreshFail:" + msg);
                        // Same rule as onBannerFailed: fall back and tear down only when this
                        // advId has not loaded yet.
                        if (!bannerLoadedSet.contains(advId)) {
                            //发送下一条广告
                            showNextAdv(ULModuleBaseAdv.advType.typeBanner, bannerJson, isStopDispatch);
                            closeBannerView(bannerJson, false);
                        }
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msg);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", msg,
                                        advGroupId, advId, advEventDesc, "", bannerId));
                    }
                });
                //保存banner的Loader
                bannerLoaderMap.put(advId, banner);
                //加载Banner广告
                banner.setUnitId(bannerId);
                // The unit ID is set just before loading, with the listener already attached and
                // the view already in the layout.
                banner.loadAd();
            }
        });
    }

    /**
     * 展示Banner广告
     *
     * @param activity   上下文活动
     * @param bannerJson 广告参数数据
     */
    private void showBannerView(final Activity activity, final JsonObject bannerJson) {
        // runOnUiThread runs the task at once when already on the UI thread, as in the reuse path
        // of showBannerAdv, and otherwise queues it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout is looked up by advId when the task runs, so a banner closed in the
                // meantime is skipped without error.
                String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
                FrameLayout bannerLayout = bannerLayoutMap.get(advId);
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 隐藏Banner广告
     *
     * @param bannerJson          广告参数数据
     * @param isClientCloseBanner 是否是游戏层主动关闭的Banner
     */
    private void hideBannerView(final JsonObject bannerJson, final boolean isClientCloseBanner) {
        // Hiding keeps the layout, its SDK view and its loaded mark, so showBannerAdv can show it
        // again; only the visibility changes.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
                FrameLayout bannerLayout = bannerLayoutMap.get(advId);
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.GONE);
                    if (isClientCloseBanner) {
                        // A close result goes to the game only for closes it asked for; closes
                        // from inside this class stay silent.
                        showCloseResultSuccess(bannerJson);
                    }
                } else {
                    if (isClientCloseBanner) {
                        ULLog.e(TAG, "当前无banner展示,关闭消息直接返回失败!");
                        // With no layout for this advId there is nothing to hide, so a
                        // game-initiated close is answered with failure.
                        showCloseResultFailed(bannerJson);
                    }
                }
            }
        });
    }

    /**
     * 关闭Banner广告
     *
     * @param bannerJson          广告参数数据
     * @param isClientCloseBanner 是否是游戏层主动关闭的Banner
     */
    private void closeBannerView(final JsonObject bannerJson, final boolean isClientCloseBanner) {
        // Full teardown: detaches the layout, clears the loaded mark, cleans the SDK view and
        // drops both map entries. Only the bannerJsonMap entry remains.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
                FrameLayout bannerLayout = bannerLayoutMap.get(advId);
                ATBannerView bannerView = bannerLoaderMap.get(advId);
                if (bannerLayout != null) {
                    bannerLayout.removeAllViews();
                    bannerLayout.removeAllViewsInLayout();
                    ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
                    bannerLayoutMap.remove(advId);
                    // Clearing the loaded mark puts a later request for this advId back into the
                    // not-yet-loaded state, where failures fall back to the next advertiser again.
                    bannerLoadedSet.remove(advId);
                    // The view is looked up separately, so a layout without a registered view is
                    // still detached.
                    if (bannerView != null) {
                        bannerView.clean();
                        bannerLoaderMap.remove(advId);
                    }
                    if (isClientCloseBanner) {
                        showCloseResultSuccess(bannerJson);
                    }
                } else {
                    if (isClientCloseBanner) {
                        ULLog.e(TAG, "当前无banner展示,关闭消息直接返回失败!");
                        showCloseResultFailed(bannerJson);
                    }
                }
            }
        });
    }

    /**
     * 展示插屏广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void showInterstitialAdv(JsonValue data) {
        // The interstitial uses the game activity as its host.
        final Activity activity = NorroViaManager.getGameActivity();
        final JsonObject interJson = data.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = interJson.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(interJson, "tag", "");
                boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
                String interIdConfig = ULTool.getCopOrConfigString("s_sdk_adv_topon_interid", "");
                String interIdProbability = ULTool.getCopOrConfigString("s_sdk_adv_topon_interid_probability", "");
                final String interId = ULTool.getProbabilityParamBySplit(interIdConfig, interIdProbability, "\\|");
                //分支请求
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "branchAdvRequest", "",
                                advGroupId, advId, advEventDesc, "", interId));
                // A new interstitial object is built for every request and stored in the field
                // that the listener's show call reads. Nothing is preloaded, so each request waits
                // for a full load.
                interstitialAd = new ATInterstitial(activity, interId);
                interstitialAd.setAdListener(new ATInterstitialListener() {
                    @Override
                    public void onInterstitialAdLoaded() {
                        ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdLoaded");
                        showReady(ULModuleBaseAdv.advType.typeInterstitial, interJson);
                        // Shown as soon as it loads; the ready report is sent first, and the shown
                        // report follows in onInterstitialAdShow.
                        interstitialAd.show();
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        String msg = "";
                        if (adError != null) {
                            msg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                        }
                        ULLog.e(TAG, "showInterstitialAdv---onInterstitialAdLoadFail:" + msg);
                        // A load failure passes the request on to the next advertiser, then
                        // reports the failure to both events.
                        showNextAdv(ULModuleBaseAdv.advType.typeInterstitial, interJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msg);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "failed", msg,
                                        advGroupId, advId, advEventDesc, "", interId));
                    }

                    @Override
                    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdClicked");
                        showClicked(ULModuleBaseAdv.advType.typeInterstitial, interJson);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "clicked", "",
                                        advGroupId, advId, advEventDesc, "", interId));
                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdShow");
                        ULLog.i(TAG, "AdPlatformName:" + getAdPlatformName(atAdInfo));
                        showAdv(ULModuleBaseAdv.advType.typeInterstitial, interJson);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "success", "",
                                        advGroupId, advId, advEventDesc, "", interId));
                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdClose");
                        // The close is reported only to the base class; no account event is sent
                        // for it.
                        showClose(ULModuleBaseAdv.advType.typeInterstitial, interJson);
                    }

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdVideoStart");
                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                        ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdVideoEnd");
                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {
                        String msg = "";
                        if (adError != null) {
                            msg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                        }
                        ULLog.e(TAG, "showInterstitialAdv---onInterstitialAdVideoError:" + msg);
                        // Handled like a load failure: the request moves on with showNextAdv and
                        // the failure is reported to both events.
                        showNextAdv(ULModuleBaseAdv.advType.typeInterstitial, interJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", msg);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "failed", msg,
                                        advGroupId, advId, advEventDesc, "", interId));
                    }
                });
                interstitialAd.load();
            }
        });
    }

    /**
     * 展示URL广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void showUrlAdv(JsonValue data) {

    }

    /**
     * 展示图标广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void showIconAdv(JsonValue data) {

    }

    /**
     * 展示礼包广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void showGiftAdv(JsonValue data) {

    }

    /**
     * 展示内嵌广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void showEmbeddedAdv(JsonValue data) {

    }

    /**
     * 关闭广告
     *
     * @param data 广告参数数据
     */
    @Override
    public void closeAdv(JsonValue data) {
        String advId = ULTool.GetJsonVal(data.asObject(), "advId", "");
        // The type comes from the stored ad info for this advId, not from the close request
        // itself.
        String advType = getBaseAdvInfoTypeById(advId);
        // Only banners are handled here; closes for other ad types are ignored. A banner still in
        // the /c/openAdv request is reported as failed first and then hidden or destroyed as well.
        if ("banner".equals(advType)) {
            //如果只是请求中被强行中断,直接返回失败
            if (ULRequestManager.getRequestTaskState("/c/openAdv", data.asObject())) {
                ULLog.e(TAG, "banner请求中被强制中断,直接返回失败");
                // The JSON passed here is the first request stored for this advId, not the close
                // data. It is null if no banner request for this advId has reached the posted task
                // in showBannerAdv.
                showFailed(ULModuleBaseAdv.advType.typeBanner, bannerJsonMap.get(advId));
            }
            // Hides instead of destroying, keeping the loaded banner for reuse on the next request
            // with the same advId. A banner still loading is destroyed, so its load cannot show it.
            if (bannerLoadedSet.contains(advId)) {
                // true makes hideBannerView send the close result to the game.
                hideBannerView(data.asObject(), true);
            } else {
                closeBannerView(data.asObject(), true);
            }
        }
    }

    /**
     * 添加事件监听
     */
    private void addListener() {
        //视频广告
        ULEventDispatcher.getInstance().addEventListener("eventShowToponVideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Stopping propagation keeps other listeners from also handling the same show
                // request. The close listener below does not stop it, so other modules still
                // receive /c/closeAdv.
                event.stopImmediatePropagation();
                showVideoAdv((JsonValue) event.data);
            }
        });
        //插屏广告
        ULEventDispatcher.getInstance().addEventListener("eventShowToponInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
        //Banner广告
        ULEventDispatcher.getInstance().addEventListener("eventShowToponBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showBannerAdv((JsonValue) event.data);
            }
        });
        //关闭广告
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Every close event reaches closeAdv, which ignores types other than banner.
                closeAdv((JsonValue) event.data);
            }
        });
    }

    //获取广告名称
    public String getAdPlatformName(ATAdInfo adInfo) {
        // adInfo is dereferenced without a check, so callers must pass non-null info. Codes not
        // listed, for example 4, 6 or 8, return "unknown". The listed codes are those registered
        // in addVideoSetting plus 26.
        int networkType = adInfo.getNetworkType();
        switch (networkType) {
            case 1:
                return "Facebook";
            case 2:
                return "Admob";
            case 3:
                return "Inmobi";
            case 5:
                return "Applovin";
            case 7:
                return "Mopub";
            case 9:
                return "Chartboost";
            case 10:
                return "Tapjoy";
            case 11:
                return "Ironsource";
            case 12:
                return "UnityAds";
            case 14:
                return "AdColony";
            case 26:
                return "Superawesome";
            default:
                return "unknown";
        }
    }

    /**
     * The activity lifecycle hooks are empty: banners, the reward video and any interstitial are
     * not paused, resumed or released through them.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * The show-result hooks are empty; results are reported from the SDK listeners instead.
     */
    @Override
    public void onShowSuccess(ULModuleBaseAdv.advType type) {

    }

    @Override
    public void onShowFailed(ULModuleBaseAdv.advType type) {

    }

    @Override
    public void onShowCancel(ULModuleBaseAdv.advType type) {

    }

    /**
     * Disposal is empty, so the listeners added in addListener are not removed by this class.
     */
    @Override
    public void onDisposeModule() {

    }

    @Override
    public void onInitModule() {

    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject gameInfo) {
        // Returns null; this module adds no channel info.
        return null;
    }

    @Override
    public String onJsonAPI(String jsonApi) {
        // No JSON API handling; null is returned for every call.
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpc) {
        // No JSON RPC handling; null is returned for every call.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 恢复时若已可跳转则尝试跳转,并置为可跳转
     */
    @Override
    public void onSplashResume() {
        // If dismissal set the flag while the activity was paused, calcCanJump now closes the
        // splash. On a resume with the flag false, such as the first resume or one after
        // onSplashPause, nothing closes and the flag is only armed.
        if (mSplashCanJump) {
            calcCanJump();
        }
        // Set in every case, including after calcCanJump has closed the splash.
        mSplashCanJump = true;
    }

    /**
     * 暂停时置为不可跳转
     */
    @Override
    public void onSplashPause() {
        // Pausing disarms the gate, so a dismissal during the pause only arms it and the close
        // waits for onSplashResume.
        mSplashCanJump = false;
    }

    /**
     * The remaining splash hooks (touch, create, result, start, stop, restart) are empty; only
     * pause, resume and destroy affect the splash ad.
     */
    @Override
    public void onSplashDispatchTouchEvent(MotionEvent motionEvent) {

    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSplashStart() {

    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashDestroy() {
        // Releases the splash ad of a shown splash; the no-ad path has already released it.
        removeSplashView();
    }

    @Override
    public void onSplashRestart() {

    }
}
