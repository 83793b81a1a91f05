/*
 * Lazily reads ul_config.json from assets once under a lock and caches the parsed object. Module
 * names come from its s_sdk_module_list field.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * SDK配置: assets中的ul_config.json, 只读取一次
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    private static final String CONFIG_FILE = "ul_config.json";
    private static JsonObject configJsonObject;

    public static synchronized JsonObject getConfigJsonObject() {
        if (configJsonObject == null) {
            // Requires ULApplication to have already set the Application; otherwise the failure is
            // caught below like any read error.
            try (Reader reader = new InputStreamReader(ULApplication.getMApplication().getAssets().open(CONFIG_FILE), "UTF-8")) {
                configJsonObject = JsonObject.readFrom(reader);
            } catch (Exception e) {
                ULLog.e(TAG, "read " + CONFIG_FILE + " failed: " + e);
                // An empty object is cached on failure, so later calls do not retry and every
                // lookup falls back to its default.
                configJsonObject = new JsonObject();
            }
        }
        return configJsonObject;
    }

    /**
     * 配置的模块名, 例如 "ULGooglePlay|ULToponAdv"
     */
    public static String[] getModuleNames() {
        String modules = ULTool.GetJsonVal(getConfigJsonObject(), "s_sdk_module_list", "");
        // The pattern escapes the regex pipe; "A|B" gives ["A","B"], an empty value gives no
        // names, and trailing empty pieces are dropped by split.
        return modules.isEmpty() ? new String[0] : modules.split("\\|");
    }
}
