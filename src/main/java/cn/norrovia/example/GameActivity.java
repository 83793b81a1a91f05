/*
 * Hooks a game Activity's lifecycle into the SDK. Creation first hands the Activity to
 * NorroViaManager and then opens the module-check panel. Results from started activities are
 * forwarded to the SDK, and on destruction the SDK is told before the framework tears the Activity
 * down.
 */
package cn.norrovia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.module.modulecheck.MCULManager;

/**
 * 示例游戏Activity: 只做游戏方接入SDK的部分
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NorroViaManager.onCreate(this);
        MCULManager.showModuleCheckView(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NorroViaManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        NorroViaManager.onDestroy();
        super.onDestroy();
    }
}
