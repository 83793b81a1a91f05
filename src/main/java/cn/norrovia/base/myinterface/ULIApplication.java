/*
 * Application callbacks that ULApplication forwards to each module's hook, in config order.
 */
package cn.norrovia.base.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 模块的Application钩子, 由ULApplication转发
 */
public interface ULIApplication {
    void onFakeAttachBaseContext(Context base);

    void onFakeCreate();

    void onFakeConfigurationChanged(Configuration newConfig);

    void onFakeLowMemory();
}
