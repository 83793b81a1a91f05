package cn.norrovia.module.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.anythink.core.api.ATSDK;

/**
 * Application hook that starts ATSDK when the app is created.
 */
public class ApplicationULToponAdv implements ULIApplication {

    private static final String TAG = "ApplicationULToponAdv";


    public void onFakeLowMemory() {
    }


    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {
    }


    public void onFakeAttachBaseContext(Context base) {
    }


    public void onFakeCreate() {
        ULLog.i(TAG, "init sdk");
        // Application.getProcessName exists only from API 28. Each process other than the main one
        // gets its own WebView data directory suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName =Application.getProcessName();
            String packageName = ULApplication.getMApplication().getPackageName();
            if (!packageName.equals(processName)) {
                //适配 Android 9提出的多进程webview问题
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // A missing key yields an empty string, which is passed to ATSDK.init unchanged.
        String AppID = ULTool.getCopOrConfigString("s_sdk_adv_topon_appid", "");
        String AppKey = ULTool.getCopOrConfigString("s_sdk_adv_topon_appkey", "");
        ATSDK.setNetworkLogDebug(false);//关闭网络日志信息
        ATSDK.init(ULApplication.getMApplication(), AppID, AppKey);
        // 如果想查看各第三方广告源的接入状态， 可以调用以下方法:
        ATSDK.integrationChecking(ULApplication.getMApplication());
    }


}
