/*
 * Routes the game's /c/openAdv requests to adv modules and reports outcomes back. A static
 * listener looks up the advId's configured type and offers the request to the first registered
 * module that has not disabled that type. Each module reports through the show* methods, which
 * update ULRequestManager and send results via ULCallBackManager. showNextAdv continues the search
 * after the reporting module, and a failure callback is sent when no module is left.
 */
package cn.norrovia.base;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告模块基类. 游戏的 /c/openAdv {advId, tag, isStopDispatch} 按配置顺序交给第一个未禁用该类型的广告模块,
 * 失败时由 showNextAdv 交给下一个, 没有下一个或停止分发时回调失败
 */
public abstract class ULModuleBaseAdv extends ULModuleBase {
    private static final String TAG = "ULModuleBaseAdv";
    private static final String OPEN_ADV = "/c/openAdv";
    //按配置顺序的广告模块
    private static final List<ULModuleBaseAdv> advModules = new CopyOnWriteArrayList<>();
    private final Set<advType> disableAdvTypes = EnumSet.noneOf(advType.class);

    //类型名为 "type" + 分支名
    public enum advType {typeSplash, typeBanner, typeInterstitial, typeVideo, typeEmbedded, typeIcon, typeGift, typeUrl}

    static {
        // This runs once, when the class is initialized, for example when the first adv module is
        // constructed. The -1 priority places it after listeners of priority 0 or higher and after
        // earlier -1 listeners.
        ULEventDispatcher.getInstance().addEventListener(OPEN_ADV, -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // The event data must be a JsonValue holding an object; asObject throws otherwise.
                JsonObject data = ((JsonValue) event.data).asObject();
                // The record and the in-progress state are set before dispatch, so results that a
                // module reports synchronously during show are already tracked.
                ULCallBackManager.getInstance().callBackInit(data);
                ULRequestManager.setRequestTaskState(OPEN_ADV, data, true);
                // An advId that is missing from the config yields an empty type, which matches no
                // enum name, so the request fails below.
                String type = getBaseAdvInfoTypeById(ULTool.GetJsonVal(data, "advId", ""));
                for (advType enumType : advType.values()) {
                    if (enumType.name().substring(4).equalsIgnoreCase(type)) {
                        // dispatchAdv returns false when there are no adv modules or every module
                        // disables this type.
                        if (!dispatchAdv(0, enumType, data)) sendShowFailed(data);
                        return;
                    }
                }
                ULLog.e(TAG, "unknown adv type: " + data);
                sendShowFailed(data);
            }
        });
    }

    protected ULModuleBaseAdv() {
        advModules.add(this);
    }

    /**
     * 从第from个模块起, 交给第一个未禁用该类型的模块展示
     *
     * @return 是否有模块接收
     */
    private static boolean dispatchAdv(int from, advType type, JsonObject data) {
        // When from equals the list size the loop does not run and the method returns false.
        for (int i = from; i < advModules.size(); i++) {
            ULModuleBaseAdv module = advModules.get(i);
            if (module.disableAdvTypes.contains(type)) continue;
            ULLog.i(TAG, type + " -> " + module.getClass().getSimpleName());
            switch (type) {
                case typeSplash: module.showSplashAdv(data); break;
                case typeBanner: module.showBannerAdv(data); break;
                case typeInterstitial: module.showInterstitialAdv(data); break;
                case typeVideo: module.showVideoAdv(data); break;
                case typeEmbedded: module.showEmbeddedAdv(data); break;
                case typeIcon: module.showIconAdv(data); break;
                case typeGift: module.showGiftAdv(data); break;
                case typeUrl: module.showUrlAdv(data); break;
            }
            // True means only that a show method was called; the actual outcome must come back
            // through the show* reporting methods.
            return true;
        }
        return false;
    }

    private static void sendShowFailed(JsonObject data) {
        ULRequestManager.setRequestTaskState(OPEN_ADV, data, false);
        ULCallBackManager.getInstance().callBack(OPEN_ADV, 0, "show adv failed", data, null);
    }

    private static void sendOpenAdvResult(String msg, JsonObject data, JsonObject info) {
        ULCallBackManager.getInstance().callBack(OPEN_ADV, 1, msg, data, info);
    }

    public static JsonObject getBaseAdvInfoObjById(String advId) {
        JsonObject baseAdvInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        return ULTool.GetJsonValObject(baseAdvInfo, advId, null);
    }

    public static String getBaseAdvInfoTypeById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "type", "");
    }

    public static String getBaseAdvInfoGroupIdById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "groupId", "");
    }

    /**
     * 本模块不参与这些类型的分发
     */
    public void setDisableAdvPriority(advType... types) {
        for (advType type : types) disableAdvTypes.add(type);
    }

    /**
     * 本模块展示失败, 交给下一个模块; 没有下一个或停止分发时回调失败
     */
    public void showNextAdv(advType type, JsonObject data, boolean isStopDispatch) {
        // With modules [A,B,C], a failure reported by B starts at index 2 and tries C. If C then
        // fails, the start index is 3, nothing is left, and the failure is sent on C's behalf.
        if (isStopDispatch || !dispatchAdv(advModules.indexOf(this) + 1, type, data)) showFailed(type, data);
    }

    /**
     * Only notifies the game; the request stays in progress.
     */
    public void showReady(advType type, JsonObject data) {
        sendOpenAdvResult("show adv ready", data, null);
    }

    public void showAdv(advType type, JsonObject data) {
        // Clearing the task first makes getRequestTaskState false by the time the success callback
        // arrives.
        ULRequestManager.setRequestTaskState(OPEN_ADV, data, false);
        sendOpenAdvResult("show adv success", data, null);
        onShowSuccess(type);
    }

    public void showClicked(advType type, JsonObject data) {
        // Sent as /c/openAdvCallBack with code 1 and message "show adv clicked".
        ULCallBackManager.getInstance().clickCallBack(1, "show adv clicked", data);
    }

    /**
     * The close callback neither clears the task state nor stops later results.
     */
    public void showClose(advType type, JsonObject data) {
        sendOpenAdvResult("show adv close", data, null);
        onShowCancel(type);
    }

    /**
     * Clears the task, sends code 0, then lets this module react through onShowFailed.
     */
    public void showFailed(advType type, JsonObject data) {
        sendShowFailed(data);
        onShowFailed(type);
    }

    public void showCloseResultSuccess(JsonObject data) {
        ULCallBackManager.getInstance().callBack("/c/closeAdv", 1, "close adv success", data, null);
    }

    public void showCloseResultFailed(JsonObject data) {
        ULCallBackManager.getInstance().callBack("/c/closeAdv", 0, "close adv failed", data, null);
    }

    /**
     * 原生广告素材 {url, title, desc, targetTitle} 回调给游戏
     */
    public void showNativeAdvResultSuccess(JsonObject info, JsonObject data) {
        sendOpenAdvResult("show native adv success", data, info);
    }

    /**
     * Sends code 0 but, unlike showFailed, leaves the request marked in progress.
     */
    public void showNativeAdvResultFailed(JsonObject info, JsonObject data) {
        ULCallBackManager.getInstance().callBack(OPEN_ADV, 0, "show native adv failed", data, info);
    }

    /**
     * These take a JsonValue; deduplication applies only when it is the same object instance
     * recorded by callBackInit.
     */
    public void showNativeClickResultSuccess(JsonValue data) {
        ULCallBackManager.getInstance().callBack("/c/clickNativeAdv", 1, "click native adv success", data, null);
    }

    public void showNativeClickResultFailed(JsonValue data) {
        ULCallBackManager.getInstance().callBack("/c/clickNativeAdv", 0, "click native adv failed", data, null);
    }

    public void showNativeCloseResultSuccess(JsonValue data) {
        ULCallBackManager.getInstance().callBack("/c/closeNativeAdv", 1, "close native adv success", data, null);
    }

    /**
     * 模块构造完毕, 可在此禁用广告类型
     */
    public abstract void onConstructorAdv();

    /**
     * 初始化广告对象
     */
    public abstract void initModuleAdv();

    public abstract void showSplashAdv(JsonValue data);

    public abstract void showBannerAdv(JsonValue data);

    public abstract void showInterstitialAdv(JsonValue data);

    public abstract void showVideoAdv(JsonValue data);

    public abstract void showEmbeddedAdv(JsonValue data);

    public abstract void showIconAdv(JsonValue data);

    public abstract void showGiftAdv(JsonValue data);

    public abstract void showUrlAdv(JsonValue data);

    public abstract void closeAdv(JsonValue data);

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);
}
