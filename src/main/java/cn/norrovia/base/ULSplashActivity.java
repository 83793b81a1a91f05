/*
 * Launch Activity that shows the configured splash ad and then moves on to the game Activity.
 * onCreate creates the modules, notifies splash lifecycle modules and sends /c/openAdv for the
 * first splash advId. A failure callback for that advId, a missing id or no /c/openAdv listener
 * all lead to removeULSplash. removeULSplash starts the configured game Activity and finishes this
 * one. Every lifecycle callback and touch is forwarded to modules implementing ULISplashLifeCycle.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页: 创建模块, 通过 /c/openAdv 请求配置的开屏广告, 把生命周期转发给开屏模块;
 * removeULSplash 关闭启动页并进入游戏Activity, 没有模块能展示开屏时也是如此
 */
public class ULSplashActivity extends Activity {
    private static final String TAG = "ULSplashActivity";
    public static Activity splashActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference that removeULSplash reads and clears.
        splashActivity = this;
        // Modules exist from here on, so NorroViaManager.onCreate in the game Activity will not
        // construct them again.
        NorroViaManager.createModules();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashCreate();
        requestSplashAdv();
    }

    private void requestSplashAdv() {
        final String splashAdvId = getSplashAdvId();
        ULLog.i(TAG, "splash advId: " + splashAdvId);
        // Registered before dispatch so that a failure reported synchronously during /c/openAdv is
        // still seen.
        ULEventDispatcher.getInstance().addEventListener("/c/openAdvCallBack", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // ULCallBackManager always dispatches a JsonObject as the event data.
                JsonObject result = (JsonObject) event.data;
                // Only a code-0 result for this advId closes the splash here; success and close
                // callbacks carry code 1 and do not.
                if (result.get("code").asInt() == 0
                        && splashAdvId.equals(ULTool.GetJsonVal(ULTool.GetJsonValObject(result, "data", null), "advId", ""))) {
                    removeULSplash();
                }
            }
        });
        // If the dispatch fails synchronously, the listener above has already called
        // removeULSplash, and the second call returns early because splashActivity is null.
        if (splashAdvId.isEmpty() || !ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv",
                new JsonObject().add("advId", splashAdvId).add("tag", "splash"))) {
            removeULSplash();
        }
    }

    /**
     * 基础广告配置中的第一个开屏广告
     */
    private static String getSplashAdvId() {
        JsonObject baseAdvInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        if (baseAdvInfo == null) return "";
        // Members are visited in document order, and the type comparison is case-sensitive, unlike
        // the case-insensitive matching in ULModuleBaseAdv.
        for (JsonObject.Member member : baseAdvInfo) {
            if (member.getValue().isObject() && "splash".equals(ULTool.GetJsonVal(member.getValue().asObject(), "type", ""))) {
                return member.getName();
            }
        }
        return "";
    }

    /**
     * 关闭启动页, 进入游戏Activity (配置 s_sdk_game_activity)
     */
    public static void removeULSplash() {
        // The field is read and cleared before posting, so repeated calls start the game Activity
        // only once.
        final Activity activity = splashActivity;
        if (activity == null) return;
        splashActivity = null;
        // Starting the game and finishing the splash run on the UI thread, whatever thread calls
        // this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The config value must be a fully qualified class name.
                String gameActivity = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_game_activity", "");
                ULLog.i(TAG, "removeULSplash -> " + gameActivity);
                try {
                    activity.startActivity(new Intent(activity, Class.forName(gameActivity)));
                } catch (ClassNotFoundException e) {
                    // If the class is missing the error is logged, but the splash still finishes
                    // below.
                    ULLog.e(TAG, "game activity not found: " + gameActivity);
                }
                activity.finish();
            }
        });
    }

    private static List<ULISplashLifeCycle> getSplashLifeCycles() {
        // The list is rebuilt from NorroViaManager.modules on each call, so it reflects whatever
        // modules exist at that moment.
        List<ULISplashLifeCycle> lifeCycles = new ArrayList<>();
        for (ULModuleBase module : NorroViaManager.modules) {
            if (module instanceof ULISplashLifeCycle) lifeCycles.add((ULISplashLifeCycle) module);
        }
        return lifeCycles;
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Modules see every touch before normal dispatch, and their handling cannot consume it.
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) lifeCycle.onSplashDispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
