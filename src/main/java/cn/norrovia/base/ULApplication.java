/*
 * Lets configured modules hook into the Application lifecycle. attachBaseContext records the
 * Application statically, which ULConfig needs to open assets. It then creates one hook per module
 * name and hands the base context to each hook. onCreate, configuration changes and low memory are
 * forwarded to the hooks in config order.
 */
package cn.norrovia.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.myinterface.ULIApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的Application: 把生命周期转发给配置的模块的钩子 cn.norrovia.module.application.Application&lt;模块名&gt;
 */
public class ULApplication extends Application {
    private static final String TAG = "ULApplication";
    private static Application mApplication;
    private final List<ULIApplication> applicationHooks = new ArrayList<>();

    public static Application getMApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come before ULConfig.getModuleNames, which reads the config through
        // getMApplication().getAssets().
        mApplication = this;
        for (String moduleName : ULConfig.getModuleNames()) {
            try {
                // For example, the name ULGooglePlay loads
                // cn.norrovia.module.application.ApplicationULGooglePlay.
                applicationHooks.add((ULIApplication) Class.forName("cn.norrovia.module.application.Application" + moduleName)
                        .getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // ClassNotFoundException is caught before its superclass
                // ReflectiveOperationException, because a module without a hook is normal and only
                // logged at info level.
                ULLog.i(TAG, moduleName + " has no application hook");
            } catch (ReflectiveOperationException e) {
                ULLog.e(TAG, "create application hook of " + moduleName + " failed: " + e);
            }
        }
        // Every hook is created first, then each one receives the base context in config order.
        for (ULIApplication hook : applicationHooks) hook.onFakeAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ULIApplication hook : applicationHooks) hook.onFakeCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ULIApplication hook : applicationHooks) hook.onFakeConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ULIApplication hook : applicationHooks) hook.onFakeLowMemory();
    }
}
