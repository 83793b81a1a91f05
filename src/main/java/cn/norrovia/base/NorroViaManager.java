/*
 * Keeps the shared list of SDK modules and drives their lifecycle from the game Activity.
 * createModules builds every configured module by reflection, at most once for the process. It can
 * run first from ULSplashActivity, and onCreate calls it again without effect. onCreate stores the
 * game Activity and then calls onInitModule on each module in config order. Activity results,
 * channel-info requests and onDestroy are passed to the same list in that order.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;

import cn.norrovia.base.myinterface.ULILifeCycle;

import com.eclipsesource.json.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 模块管理: 按配置创建模块 cn.norrovia.module.sdk.&lt;模块名&gt; (只创建一次), 游戏Activity启动时初始化模块,
 * 转发 onActivityResult, 游戏Activity销毁时释放模块
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    private static Activity gameActivity;
    private static boolean isModulesCreated = false;
    /**
     * Package-private so that ULSplashActivity can read it; CopyOnWriteArrayList lets loops
     * iterate a snapshot while modules are still being added.
     */
    static final List<ULModuleBase> modules = new CopyOnWriteArrayList<>();

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * 创建配置的模块; 广告模块先 onConstructorAdv 再 initModuleAdv
     */
    public static synchronized void createModules() {
        // The flag is set before the loop, so modules that failed to construct are not retried on
        // a later call; synchronized keeps the splash and game paths from both creating modules.
        if (isModulesCreated) return;
        isModulesCreated = true;
        for (String moduleName : ULConfig.getModuleNames()) {
            try {
                // For example, the name ULGooglePlay loads cn.norrovia.module.sdk.ULGooglePlay,
                // which needs a public no-argument constructor.
                ULModuleBase module = (ULModuleBase) Class.forName("cn.norrovia.module.sdk." + moduleName)
                        .getDeclaredConstructor().newInstance();
                modules.add(module);
                ULLog.i(TAG, "create module " + moduleName);
                // Adv modules get onConstructorAdv and then initModuleAdv straight after
                // construction, before any game Activity exists.
                if (module instanceof ULModuleBaseAdv) {
                    ((ULModuleBaseAdv) module).onConstructorAdv();
                    ((ULModuleBaseAdv) module).initModuleAdv();
                }
            } catch (ReflectiveOperationException e) {
                // Only reflection failures are caught here; the failed name is skipped and the
                // remaining modules are still created.
                ULLog.e(TAG, "create module " + moduleName + " failed: " + e);
            }
        }
    }

    /**
     * 游戏Activity的onCreate调用
     */
    public static void onCreate(Activity activity) {
        gameActivity = activity;
        createModules();
        // gameActivity is assigned first, so getGameActivity already returns this Activity while
        // onInitModule runs.
        for (ULModuleBase module : modules) module.onInitModule();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ULModuleBase module : modules) {
            if (module instanceof ULILifeCycle) ((ULILifeCycle) module).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 游戏取渠道信息: 按配置顺序交给各模块的onResultChannelInfo填入, 返回同一对象
     */
    public static JsonObject onResultChannelInfo(JsonObject gameInfo) {
        for (ULModuleBase module : modules) module.onResultChannelInfo(gameInfo);
        return gameInfo;
    }

    /**
     * 游戏Activity的onDestroy调用
     */
    public static void onDestroy() {
        for (ULModuleBase module : modules) module.onDisposeModule();
    }
}
