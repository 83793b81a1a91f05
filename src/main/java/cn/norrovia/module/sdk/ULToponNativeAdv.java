/*
 * Serves splash, banner, interstitial and embedded ads from the TopOn native SDK, with a
 * ULNativeAdvItemCacher handing out loaded items and the ULModuleBaseAdv methods (showNextAdv,
 * showAdv, showClose and the result calls) reporting outcomes. Show requests arrive through the
 * overridden show methods or the dispatcher events registered in addListener. Each request hops to
 * the main thread, maps its advId to a group key and placement, and asks the cacher for an item.
 * For splash, a 3-second timer races the cacher callbacks: the winner either fills a native layout
 * with a countdown or falls through to the next ad, and the flag mSplashCanJump, shared with the
 * splash pause and resume callbacks, decides when the splash is removed. For the other branches,
 * the ad text and image URL go back as JSON, and later click and close events fetch or report the
 * shown item, with statistics rows posted at each step.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.ULCallBackManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULNativeAdvItemCacher;
import cn.norrovia.base.ULNativeAdvResponseDataItem;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.base.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ULToponNativeAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {
    /**
     * Fallback used when the native ad has no title; it also feeds the six-character subtitle in
     * the statistics rows.
     */
    private static final String DEFAULT_TITLE = "广告";
    /**
     * Fallback used when the ad's description text is null or empty, both on the splash layout and
     * in the JSON returned to the other branches.
     */
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";
    private static final String TAG = "ULToponNativeAdv";
    /**
     * Created in initModuleAdv and read by the show, click and exposure paths, so no request may
     * run before init. Its nativeItemParamsMap maps a served item object to a placement id string.
     */
    private ULNativeAdvItemCacher nativeAdvItemCacher;

    /**
     * Registers the dispatcher listeners first, then builds the cacher from three config objects:
     * the placement list and the probability list, both read through getCopOrConfigObject with
     * null as the fallback, and the s_sdk_common_base_adv_info section of the main config.
     * countDownTime is set back to 5 so a splash countdown starts from five seconds.
     */
    @Override
    public void initModuleAdv() {
        ULLog.i(TAG, "initModuleAdv");
        addListener();

        JsonObject advParams = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_list", null);
        JsonObject advParamsProbability = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_probability_list", null);
        JsonObject baseAdvInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        ULINativeAdvItemProvider itemProvider = new ULINativeAdvItemProvider() {
            @Override
            public ULINativeAdvItem getItem(Activity activity, String advId, ULINativeAdvItemCallback itemCallback) {
                return new ULToponNativeAdvItem(activity, advId, itemCallback);
            }
        };
        nativeAdvItemCacher = new ULNativeAdvItemCacher(baseAdvInfo, advParams, advParamsProbability, itemProvider);
        countDownTime = 5;
    }




    /**
     * Marks video, icon, gift and URL types as disabled for this module, matching the empty
     * showVideoAdv, showIconAdv, showGiftAdv and showUrlAdv below.
     */
    @Override
    public void onConstructorAdv() {
        //禁用视频、图标、礼包、链接类广告
        setDisableAdvPriority(
                advType.typeVideo,
                advType.typeIcon,
                advType.typeGift,
                advType.typeUrl
        );
    }

    //region 开屏相关处理
    @Override
    public void showSplashAdv(JsonValue json) {
        //1.) 声明3个(开屏广告动作的)状态回调函数
        //1.1) 展示出来
        //1.2) 展示失败
        //1.3) 1)2) 之前，确保 开屏 能正常跳转到主页面(防止卡屏事件)
        JsonObject data = json.asObject();
        // All lookups, UI work and cacher calls run inside this Runnable on the main thread, so
        // this method may be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // advId must be present and a string, or this throws before any timer starts.
                // getBaseAdvInfoGroupIdById turns it into the group key that indexes both the
                // placement list and the cacher.
                String advId = data.get("advId").asString();
                String advIdKey = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(data, "tag", "");
                // The group key must exist in o_sdk_adv_topon_native_parameter_list; its string
                // value is the placement id sent with the request and failure rows of this splash.
                String placementId = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_list", null).get(advIdKey).asString();

                // Row fields in order: a constant 3, the module tag, branch name, event name,
                // error text, group key, advId, tag, shortened title and placement id. Every later
                // row in this class keeps this layout.
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "branchAdvRequest", "", advIdKey, advId, advEventDesc, "", placementId});

                // Read once here and captured by the failure callback, which passes it to
                // showNextAdv with the data.
                boolean isStopDispatch=ULTool.GetJsonValBoolean(data, "isStopDispatch",false);
                //开启一个计时器，过段时间没回调 强制取消缓冲，强制显示下个广告，避免卡在开屏
                startSplashRequestTimer(data);
                // The cacher is switched to the splash activity here, while onNativeAdvShow
                // switches it to the game activity, so it follows whichever branch asked last.
                nativeAdvItemCacher.setActivity(ULSplashActivity.splashActivity);
                nativeAdvItemCacher.getAdvItem(advIdKey, data, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(JsonObject data,Object item) {
                        // If stopTimer returns false, the timeout task has already fired and moved
                        // on to the next ad, so a late item is dropped rather than drawn over it.
                        ULLog.e(TAG, "onGetAdItem:");
                        //1.) 取消计时器
                        if (stopTimer()) {
                            ULLog.i(TAG, "onReadyAd: 定时任务内有回调，取消定时");
                            //2.) 有新的广告，渲染广告
                            onSplashAdvShow(data,item);
                        }
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject data,Object item, Object error) {
                        // A null error is reported as an empty string, both in the dispatched
                        // event and in the failed row.
                        String errStr = "";
                        if (error != null) errStr = error.toString();
                        ULLog.e(TAG, "onGetAdItemFailed:" + errStr);
                        if (stopTimer()) {
                            ULLog.i(TAG, "onReadyAd: 定时任务内有回调，取消定时");
                            showNextAdv(advType.typeSplash, data, isStopDispatch);
                            //带参数的回调
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeAdvCallBack",errStr);

                            ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", errStr, advIdKey, advId, advEventDesc, "", placementId});
                        }

                    }
                });
            }
        });


    }
    //endregion

    //region 开屏内部请求相关
    private Timer splashRequestTimer;
    /**
     * Both timer fields are non-null only while a splash request is pending. A null
     * splashRequestTimer is what tells the timeout task and the load callbacks that one of them
     * has already acted.
     */
    private TimerTask timerTask;

    /**
     * The task re-reads the advId, group key, tag and placement from the same data object, so its
     * failed row has the same fields the load callback would have sent, with a timeout message as
     * the error text.
     */
    private void startSplashRequestTimer(JsonObject data) {
        ULLog.i(TAG, "startSplashRequestTimer: 启动一个定时");
        splashRequestTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ULLog.i(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
                // Returns early when a load callback stopped the timer between the fire and this
                // check.
                if (!stopTimer()) return;
                //1.) 取消缓冲，强制跳转下一个
                //2.1) 都必须触发下一条广告和状态发送
                boolean isStopDispatch=ULTool.GetJsonValBoolean(data, "isStopDispatch",false);
                showNextAdv(advType.typeSplash, data, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeAdvCallBack","request time is too lang");
                String advId = data.get("advId").asString();
                String advIdKey = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(data, "tag", "");
                String placementId = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_list", null).get(advIdKey).asString();
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "request time is too lang", advIdKey, advId, advEventDesc, "", placementId});
            }
        };
        // The task runs once after 3 seconds. Its first run calls stopTimer, which cancels the
        // timer, so the 1 ms period never gives a second run. The task and both load callbacks
        // go on only if their stopTimer call stopped the timer, so only the first of them acts.
        splashRequestTimer.schedule(timerTask, 3 * 1000, 1);
    }

    /**
     * The load callbacks on the main thread and the task on the timer thread race here; only the
     * first call stops the timer and returns true.
     */
    private synchronized boolean stopTimer() {
        if (splashRequestTimer == null) return false;
        // The Timer and its TimerTask are both cancelled and nulled, so the next
        // startSplashRequestTimer begins from a clean state.
        splashRequestTimer.cancel();
        timerTask.cancel();
        splashRequestTimer = null;
        timerTask = null;
        return true;
    }
    //endregion

    //region
    private TextView textView;
    /**
     * Seconds left on the splash label. countDown decrements it once per second and resets it to 5
     * when it reaches 0; initModuleAdv also sets it to 5.
     */
    private int countDownTime = 5;


    /**
     * Runs only after a load callback won the race against the timeout. item must be a
     * ULNativeAdvResponseDataItem whose response is a CustomNativeAd, or the casts throw.
     */
    private void onSplashAdvShow(JsonObject splashJson,Object item) {
        Activity activity = ULSplashActivity.splashActivity;
        ULNativeAdvResponseDataItem dataItem = (ULNativeAdvResponseDataItem) item;
        CustomNativeAd nativeAd = (CustomNativeAd) dataItem.getResponse();
        ULLog.i(TAG, "native item:\n"
                + nativeAd.getTitle() + "\n"
                + nativeAd.getDescriptionText() + "\n"
                + nativeAd.getIconImageUrl() + "\n"
                + nativeAd.getMainImageUrl() + "\n"
                + nativeAd.getAdType() + "\n"
                + nativeAd.getCallToActionText());

        String advId = splashJson.get("advId").asString();
        String advIdKey = getBaseAdvInfoGroupIdById(advId);
        String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");

        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // A screen_orientation of landscape picks the landscape layout; any other value, or none,
        // picks portrait. Both layouts are found by name through CPResourceUtil.
        String layoutName = ("landscape".equals(ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", ""))) ? "ul_native_splash_layout_landscape" : "ul_native_splash_layout_portrait";
        View view;
        // If the layout cannot be resolved or inflated, the splash falls through to the next ad
        // instead of staying blank. The failed row has an empty placement here.
        try {
            view = inflater.inflate(CPResourceUtil.getLayoutId(activity, layoutName), null);
        } catch (Exception e) {
            ULLog.e(TAG, "原生资源加载异常,需检查是否加入原生资源模块");
            //1.) 取消缓冲，强制跳转下一个
            //2.1) 都必须触发下一条广告和状态发送
            boolean isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);
            showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeAdvCallBack", "原生布局加载异常,你是不是打包没加原生资源模块");
            ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "layout inflate error", advIdKey, advId, advEventDesc, "", ""});
            return;
        }
        // The inflated view goes into the item's own container. The findViewById calls below
        // search the activity, so they find its children only once that container is part of the
        // splash activity's view tree.
        dataItem.getContainerView().addView(view, lp);

        textView = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_time_text"));
        // The label is fixed at "5s" and does not read countDownTime. The two agree only while
        // countDownTime starts at 5.
        textView.setText("5s");
        // Starts the one-second countdown; its first tick changes the label to 4s.
        countDown();
        //跳过
        TextView skipTextView = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_skip_text"));
        // Skipping cancels the countdown so the countdown cannot dismiss a second time, then
        // dismisses after a 200 ms delay.
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScheduledManager.getInstance().cancel("countDown");
                onNativeSplashAdDismissedDelay();
            }
        });


        ULLog.i(TAG, "adType:" + nativeAd.getAdType());
        //获取图标url，没有则使用主图url
        String url = getNativeUrl(nativeAd);

        //这里开发者可以填充自己的广告控件
        RelativeLayout relativeLayout = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_content_layout"));
        relativeLayout.setVisibility(View.VISIBLE);
        ImageView image = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_logo_image"));
        // The URL prefers the icon and falls back to the main image; Glide loads it into the logo
        // view asynchronously.
        Glide.with(activity).load(url).into(image);
        TextView title = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_title"));
        String titleStr = nativeAd.getTitle();
        // Null or empty titles fall back to DEFAULT_TITLE, so the title view and the statistics
        // subtitle always have text.
        if (titleStr == null || "".equals(titleStr)) titleStr = DEFAULT_TITLE;
        title.setText(titleStr);

        TextView desc = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_desc"));
        String descTxt = nativeAd.getDescriptionText();
        if (descTxt == null || "".equals(descTxt)) descTxt = DEFAULT_DESC;
        desc.setText(descTxt);

        String subTitle = titleStr;
        // Statistics keep at most the first six characters: a nine-character title such as
        // ABCDEFGHI is reported as ABCDEF, and shorter titles pass through unchanged.
        if (subTitle.length() > 6) {
            subTitle = subTitle.substring(0, 6);
        }
        // Unlike showSplashAdv, which reads the placement from config by group key, this takes it
        // from the cacher's per-item map, keyed by the item object.
        String placementId = nativeAdvItemCacher.nativeItemParamsMap.get(item);
        //----show
        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "success", "", advIdKey, advId, advEventDesc, subTitle, placementId});


        //跳转
        view.setOnClickListener(new View.OnClickListener() {
            // A click anywhere on the inflated view forwards the click to the item, posts a
            // clicked row, and then ends the splash the same way as a skip.
            @Override
            public void onClick(View view) {

                //处理广告点击事件
                String title = nativeAd.getTitle();
                dataItem.onClick();
                if (title == null || "".equals(title)) title = DEFAULT_TITLE;
                String subTitle = title;
                if (subTitle.length() > 6) {
                    subTitle = subTitle.substring(0, 6);
                }
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "clicked", "", advIdKey, advId, advEventDesc, subTitle, placementId});

                //页面内点击，接触倒计时
                ScheduledManager.getInstance().cancel("countDown");
                onNativeSplashAdDismissedDelay();

            }
        });
    }

    /**
     * The cancel by name keeps at most one countDown trigger pending, and each tick schedules the
     * next. Trace from 5: ticks at 1 to 5 seconds show 4s, 3s, 2s, 1s and 0s, and the fifth tick
     * resets the count to 5 and dismisses.
     */
    private void countDown() {
        ScheduledManager.getInstance().cancel("countDown");
        SimpleTrigger simpleTrigger = new SimpleTrigger("countDown",   // trigger name
                new Date(System.currentTimeMillis() + 1000), new Job() {   // first fire time
            @Override
            public void execute(Trigger trigger) {
                // The Job is run by ScheduledManager; posting to the main looper keeps the
                // TextView update and the dismissal on the UI thread, whatever thread runs the
                // Job.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        countDownTime = countDownTime - 1;
                        textView.setText(countDownTime + "s");
                        if (countDownTime > 0) {
                            countDown();
                        } else {
                            countDownTime = 5;
                            onNativeSplashAdDismissed();
                        }
                    }
                });


            }
        });
        ScheduledManager.getInstance().schedule(simpleTrigger);
    }


    /**
     * Gate shared by dismissal and the splash pause and resume callbacks: calcCanJump removes the
     * splash when the flag is already true, and otherwise only sets it.
     */
    private boolean mSplashCanJump = false;

    public void onNativeSplashAdDismissed() {
        //倒计时结束、跳过或点击后调用
        calcCanJump();
    }

    /**
     * Cancels any pending delay by name before scheduling, so several skips or clicks within 200
     * ms lead to a single dismissal, 200 ms after the last one.
     */
    private void onNativeSplashAdDismissedDelay() {
        ScheduledManager.getInstance().cancel("onNativeSplashAdDismissedDelay");
        SimpleTrigger simpleTrigger = new SimpleTrigger("onNativeSplashAdDismissedDelay",   // trigger name
                new Date(System.currentTimeMillis() + 200), new Job() {   // first fire time
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onNativeSplashAdDismissed();
                    }
                });


            }
        });
        ScheduledManager.getInstance().schedule(simpleTrigger);
    }

    /**
     * Trace after an ad click that opens another screen: the pause sets the flag to false, the
     * delayed dismissal then only sets it to true, and when the user comes back onSplashResume
     * sees true and removes the splash. With no pause, the flag is already true from resume and
     * the dismissal removes at once.
     */
    private void calcCanJump() {
        if (mSplashCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mSplashCanJump = true;
        }
    }

    //endregion


    @Override
    public void closeAdv(JsonValue json) {
    }


    //region 分支广告
    @Override
    public void showVideoAdv(JsonValue data) {

    }

    /**
     * Banner, interstitial and embedded all go through onNativeAdvShow; only the enum value
     * differs, and it becomes the branch name in the request row.
     */
    @Override
    public void showBannerAdv(JsonValue json) {
        onNativeAdvShow(advType.typeBanner, json.asObject());

    }

    @Override
    public void showInterstitialAdv(JsonValue json) {
        onNativeAdvShow(advType.typeInterstitial, json.asObject());
    }

    @Override
    public void showEmbeddedAdv(JsonValue json) {
        onNativeAdvShow(advType.typeEmbedded, json.asObject());
    }

    @Override
    public void showGiftAdv(JsonValue data) {

    }

    @Override
    public void showIconAdv(JsonValue data) {

    }

    @Override
    public void showUrlAdv(JsonValue data) {
    }
    //endregion


    //region 展示 原生分支
    private void onNativeAdvShow(final advType enumType, final JsonObject data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //由广告类型名得到小写的分支名称
                String subTitleName = enumType.name();
                // Drops the four-character type prefix and lower-cases the rest, so typeBanner
                // gives banner and typeInterstitial gives interstitial.
                String subTitle = subTitleName.substring(4, subTitleName.length());
                String branchName = subTitle.toLowerCase();
                String advId = data.get("advId").asString();
                String advIdKey = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(data, "tag", "");
                String placementId = ULTool.getCopOrConfigObject("o_sdk_adv_topon_native_parameter_list", null).get(advIdKey).asString();
                // Unlike the splash path, this row goes through the eventULAccountTask event
                // rather than a direct ULAccountTask.postData call.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, branchName, "branchAdvRequest", "", advIdKey, advId, advEventDesc, "", placementId));


                boolean isStopDispatch=ULTool.GetJsonValBoolean(data, "isStopDispatch",false);

                // Non-splash items are requested with the game activity set on the cacher.
                nativeAdvItemCacher.setActivity(NorroViaManager.getGameActivity());
                nativeAdvItemCacher.getAdvItem(advIdKey, data, new ULNativeAdvItemCacher.CacheCallback() {

                    // The returned JSON always has url, title, desc and targetTitle set, each
                    // falling back to a default or an empty string when the ad lacks it.
                    @Override
                    public void onGetAdItem(JsonObject data,Object item) {
                        ULNativeAdvResponseDataItem dataItem = (ULNativeAdvResponseDataItem) item;
                        CustomNativeAd nativeAd = (CustomNativeAd) dataItem.getResponse();
                        JsonObject jsonObject = new JsonObject();
                        String knowTitle = nativeAd.getTitle();
                        if (knowTitle == null || knowTitle.isEmpty()) knowTitle = DEFAULT_TITLE;
                        String descTxt = nativeAd.getDescriptionText();
                        if (descTxt == null || descTxt.isEmpty()) descTxt = DEFAULT_DESC;
                        jsonObject.set("url", getNativeUrl(nativeAd));
                        jsonObject.set("title", knowTitle);
                        jsonObject.set("desc", descTxt);
                        jsonObject.set("targetTitle", getTargetTitle(nativeAd));

                        //1.)展示成功
                        showNativeAdvResultSuccess(jsonObject, data);
                        //2.)展示出来
                        onNativeAdvExposured(data.get("advId").asString(),data,item);
                        // Listeners get the same JSON as a string, after the success result and
                        // the exposure have been reported.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeAdvCallBack", jsonObject.toString());
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject data,Object item, Object error) {


                        String errStr = "";
                        if (error != null) {
                            errStr = error.toString();
                        }

                        ULLog.e(TAG, "onGetAdItemFailed:" + errStr);
                        //1.)展示失败
                        JsonObject jsonObject = new JsonObject();
                        // The failure JSON carries the same four keys, all empty, so callers can
                        // read either result the same way.
                        jsonObject.set("url", "");
                        jsonObject.set("title", "");
                        jsonObject.set("desc", "");
                        jsonObject.set("targetTitle", "");
                        showNativeAdvResultFailed(jsonObject, data);

                        String advId = data.get("advId").asString();
                        String advIdKey = getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(data, "tag", "");
                        // The type string is derived again from advId rather than from enumType,
                        // and getEnumType maps it back to an enum for showNextAdv.
                        String advType = getBaseAdvInfoTypeById(advId);

                        //2.)都必须触发下一条广告和状态发送
                        showNextAdv(getEnumType(advType), data, isStopDispatch);
                        //8.)带参数的回调
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeAdvCallBack", errStr);

                        // The placement here is the value read from config before the request,
                        // since no served item exists to look up.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, advType, "failed", errStr, advIdKey, advId, advEventDesc, "", placementId));

                    }
                });
            }
        });


    }

    /**
     * Counts the show through showAdv, then posts the success row with the shortened title and the
     * per-item placement. The type string from base adv info serves both as the enum source and as
     * the branch field of the row.
     */
    private void onNativeAdvExposured(String advId, JsonObject data,Object item) {
        String advType = getBaseAdvInfoTypeById(advId);
        String advIdKey = getBaseAdvInfoGroupIdById(advId);
        String advEventDesc = ULTool.GetJsonVal(data, "tag", "");
            ULNativeAdvResponseDataItem dataItem = (ULNativeAdvResponseDataItem) item;
            CustomNativeAd nativeAd = (CustomNativeAd) dataItem.getResponse();
            //1.)展示出来
            showAdv(getEnumType(advType), data);

            String knowTitle = nativeAd.getTitle();
            if (knowTitle == null || knowTitle.isEmpty()) knowTitle = DEFAULT_TITLE;
            String subTitle = knowTitle;
            if (subTitle.length() > 6) {
                subTitle = subTitle.substring(0, 6);
            }
            String placementId = nativeAdvItemCacher.nativeItemParamsMap.get(item);
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, advType, "success", "", advIdKey, advId, advEventDesc, subTitle, placementId));
    }

    /**
     * Handles a click reported by the game. pollUsingItem takes the item in use for the group; if
     * none is found, the game gets a click failure and a clickfailed row is posted with an empty
     * subtitle and placement.
     */
    private void showNativeAdvClick(final JsonValue json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                //1.) 用户点击了
                JsonObject data = json.asObject();
                String advId = data.get("advId").asString();
                String advIdKey = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(data, "tag", "");
                ULLog.i("advEventDesc",advEventDesc);
                String advType = getBaseAdvInfoTypeById(advId);

                ULNativeAdvResponseDataItem dataItem = (ULNativeAdvResponseDataItem) nativeAdvItemCacher.pollUsingItem(advIdKey);
                if (dataItem == null) {
                    showNativeClickResultFailed(json);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, advType, "clickfailed", "", advIdKey, advId, advEventDesc, "", ""));
                    return;
                }
                // The click reaches the SDK first; then the game gets the success result and the
                // click callback with code 1.
                dataItem.onClick();
                //2.) 页面回调通知相关
                showNativeClickResultSuccess(json);
                ULCallBackManager.getInstance().clickCallBack(1, "show adv clicked", data);

                CustomNativeAd nativeAd = (CustomNativeAd) dataItem.getResponse();
                String knowTitle = nativeAd.getTitle();
                if (knowTitle == null || knowTitle.isEmpty()) knowTitle = DEFAULT_TITLE;
                String subTitle = knowTitle;
                if (subTitle.length() > 6) {
                    subTitle = subTitle.substring(0, 6);
                }
                // This is looked up by the item object, so it has to happen while dataItem is still
                // the same instance that was cached.
                String placementId = nativeAdvItemCacher.nativeItemParamsMap.get(dataItem);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, advType, "clicked", "", advIdKey, advId, advEventDesc, subTitle, placementId));

                // The item is disposed last, after its title and placement have been read.
                dataItem.onDispose();

            }
        });


    }

    /**
     * Posts no statistics row: it only reports success to the page and lets showClose count the
     * close for the type found from advId.
     */
    private void showNativeAdvClose(final JsonValue json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                //1.) 用户关闭了
                JsonObject data = json.asObject();
                String advId = data.get("advId").asString();
                String advType = getBaseAdvInfoTypeById(advId);


                //2.) 页面回调通知相关
                showNativeCloseResultSuccess(json);
                //3.) 全局 广告展示数 统计相关（一次一次）
                showClose(getEnumType(advType), data);


            }
        });
    }

    /**
     * A null or empty icon URL falls back to the main image, and a null main image becomes an
     * empty string; an empty main image stays empty.
     */
    private static String getNativeUrl(CustomNativeAd nativeAd) {
        String url = nativeAd.getIconImageUrl();
        if (url == null || "".equals(url)) url = nativeAd.getMainImageUrl();
        if (url == null) url = "";
        return url;
    }

    /**
     * Falls back to a fixed call-to-action label when the ad gives none.
     */
    private static String getTargetTitle(CustomNativeAd nativeAd) {
        String targetTitle = nativeAd.getCallToActionText();
        if (targetTitle == null || "".equals(targetTitle)) targetTitle = "查看详情";
        return targetTitle;
    }
    //endregion

    //region 全局广告监听函数


    @Override
    public void onShowFailed(advType enumType) {

    }

    /**
     * The global show callbacks do nothing; this module reports outcomes from inside its load
     * callbacks instead.
     */
    @Override
    public void onShowSuccess(advType enumType) {

    }

    @Override
    public void onShowCancel(advType enumType) {

    }

    /**
     * Compares the lower-cased enum name, minus its four-character prefix, with advType, so banner
     * matches typeBanner. Returns null when nothing matches or advType is null; a name shorter
     * than four characters throws in substring, and the catch ends the search with null.
     */
    private advType getEnumType(String advType) {
        try {
            for (advType enumType : ULModuleBaseAdv.advType.values()) {
                String subTitleName = enumType.name();
                String subTitle = subTitleName.substring(4, subTitleName.length());
                if (subTitle.toLowerCase().equals(advType)) {
                    return enumType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    //endregion

    //region 内部监听添加
    private void addListener() {

        //region 放同名监听
        //此处开启监听：判断类型并加载指定类型广告，展示成功的回调
        ULEventDispatcher.getInstance().addEventListener("eventShowToponNativeInterAdv", -1, new ULEvent.EventCallBack() {
            // stopImmediatePropagation keeps other listeners of this event name from also handling
            // the show request.
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                //1.) 执行展示逻辑
                JsonValue data = (JsonValue) e.data;
                showInterstitialAdv(data);

            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToponNativeBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                //1.) 执行展示逻辑
                JsonValue data = (JsonValue) e.data;
                showBannerAdv(data);

            }
        });

        // The panel sends its embedded request under this name; it routes to the embedded branch of this module.
        ULEventDispatcher.getInstance().addEventListener("eventShowToponNativeEmbeddedAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                //1.) 执行展示逻辑
                JsonValue data = (JsonValue) e.data;
                showEmbeddedAdv(data);

            }
        });

        //endregion

        //region 存在差异性广告，需要广告方监听
        ULEventDispatcher.getInstance().addEventListener("/c/closeNativeAdv", -1, new ULEvent.EventCallBack() {
            // The close and click listeners do not stop propagation, so other listeners of these
            // names also receive the event.
            @Override
            public void callEvent(ULEvent e) {
                JsonValue data = (JsonValue) e.data;
                showNativeAdvClose(data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/clickNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                JsonValue data = (JsonValue) e.data;
                showNativeAdvClick(data);
            }
        });
        //endregion
    }
    //endregion


    @Override
    public void onInitModule() {

    }

    /**
     * Nothing is released here; the splash timer and the scheduled triggers are cleared only by
     * their own cancel paths.
     */
    @Override
    public void onDisposeModule() {
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    @Override
    public void onSplashResume() {
        // A true flag on resume means the dismissal came while the splash was paused, so the
        // splash is removed now. Either way the flag ends true, so a later dismissal removes the
        // splash at once.
        if (mSplashCanJump) {
            calcCanJump();
        }
        mSplashCanJump = true;
    }

    @Override
    public void onSplashPause() {
        // A pause, such as an ad click opening another screen, makes the next dismissal only set
        // the flag instead of removing the splash.
        mSplashCanJump = false;
    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSplashDispatchTouchEvent(MotionEvent e) {

    }

    /**
     * These three hooks return null for every input; this module answers no JSON-RPC or JSON API
     * calls and supplies no channel info.
     */
    @Override
    public String onJsonRpcCall(String methodName) {
        return null;
    }

    @Override
    public String onJsonAPI(String req) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject data) {
        return null;
    }

    /**
     * The game activity lifecycle hooks from here on do no work for this module.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }


}
