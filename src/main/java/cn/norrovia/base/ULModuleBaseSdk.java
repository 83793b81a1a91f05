/*
 * Base for pay and channel modules. Each instance registers itself in a static list at
 * construction. A static listener handles /c/openPay: if any registered module has channel pay
 * priority, it re-dispatches the request as eventShowChannelPay; otherwise it sends a failure
 * callback. payResult reports the outcome to the game and then to the module.
 */
package cn.norrovia.base;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 支付/渠道模块基类. 游戏的支付请求 /c/openPay 交给渠道支付优先级的模块, 以 eventShowChannelPay 派发
 */
public abstract class ULModuleBaseSdk extends ULModuleBase {
    private static final String TAG = "ULModuleBaseSdk";
    /**
     * The only pay priority value compared here; the default 0 means a module does not take
     * channel pay.
     */
    public static final int PAY_PRIORITY_CHANNEL = 1;
    private static final List<ULModuleBaseSdk> sdkModules = new CopyOnWriteArrayList<>();

    public enum payState {paySuccess, payFailed, payCancel}

    public enum exitState {exitSuccess, exitCancel}

    public enum sortLoopLevel {high, normal, low}

    /**
     * Final per-module object; modules set its fields, and the static listener reads payPriority
     * from it.
     */
    public final ULPriority ulPriority = new ULPriority();

    static {
        // Registered at priority -1 when the class is initialized, as when the first subclass is
        // constructed.
        ULEventDispatcher.getInstance().addEventListener("/c/openPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                JsonObject data = ((JsonValue) event.data).asObject();
                ULCallBackManager.getInstance().callBackInit(data);
                // Only checks whether such a module exists; the request goes to whichever
                // listeners handle eventShowChannelPay, not to that module directly.
                for (ULModuleBaseSdk module : sdkModules) {
                    if (module.ulPriority.payPriority == PAY_PRIORITY_CHANNEL) {
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", data);
                        // Returning after the first match dispatches eventShowChannelPay exactly
                        // once, however many modules qualify.
                        return;
                    }
                }
                ULLog.e(TAG, "no channel pay module");
                // Reaches the game as /c/openPayCallBack with code 0.
                ULCallBackManager.getInstance().callBack("/c/openPay", 0, "pay failed", data, null);
            }
        });
    }

    protected ULModuleBaseSdk() {
        sdkModules.add(this);
    }

    /**
     * 基础计费点配置
     */
    public JsonObject getBasePayInfo() {
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_pay_info", null);
    }

    /**
     * 支付结果回调给游戏, 再通知模块. 本工程只有一个渠道支付, isStopDispatch 没有可停止的后续渠道
     */
    public void payResult(payState state, JsonObject data, boolean isStopDispatch) {
        // Code is 1 only for paySuccess, and the message is the enum name such as "payCancel", so
        // each state is sent at most once for the same recorded data object.
        ULCallBackManager.getInstance().callBack("/c/openPay", state == payState.paySuccess ? 1 : 0,
                state.name(), data, null);
        onPayResult(state);
    }

    public abstract void onOpenPay(JsonValue parms);

    public abstract void onPayResult(payState state);

    public abstract JsonObject getPayInfoObj();

    public abstract sortLoopLevel getSortLevel();

    public abstract void onExitGame(JsonValue parms);

    public abstract void onExitGameResult(exitState state);

    public abstract void onOpenMoreGame(JsonValue parms);

    public static class ULPriority {
        private int payPriority;
        private int exitPriority;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }
}
