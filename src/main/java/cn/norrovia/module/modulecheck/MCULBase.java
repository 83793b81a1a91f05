/*
 * Base for one row of the module-check panel. MCULManager creates a subclass by reflection, calls
 * initView, adds getGroupLayout's view to the panel, and calls removeView when the panel closes.
 * The helpers build test pay and ad requests that carry isStopDispatch, so only this row's module
 * answers. They also find which configured ad id matches a row's option.
 */
package cn.norrovia.module.modulecheck;

import android.view.View;

import cn.norrovia.base.ULConfig;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

/**
 * 模块检测面板中的一行: 一个模块的测试界面
 */
public abstract class MCULBase {

    public abstract View getGroupLayout();

    public abstract void initView();

    public abstract void initData();

    public abstract void removeView();

    public abstract void onClick();

    public abstract void updateUi();

    /**
     * 计费点配置中是否有该id
     */
    protected boolean checkId(String id, JsonObject payInfo) {
        // False for a null payInfo as well as for a missing id; an id whose value is JSON null
        // still counts as present, since get returns a non-null JsonValue for it.
        return payInfo != null && payInfo.get(id) != null;
    }

    /**
     * 测试支付请求; 停止分发, 只测试本模块
     */
    protected JsonValue getTestPayData(String payId) {
        return new JsonObject().add("payId", payId).add("isStopDispatch", true);
    }

    /**
     * 测试广告请求; 停止分发, 只测试本模块
     */
    protected JsonValue getTestAdvData(String advId) {
        return new JsonObject().add("advId", advId).add("isStopDispatch", true);
    }

    /**
     * 在基础广告配置中找字段与该选项的JSON相符的advId, 没有时为""
     */
    protected String getAdvId(HashMap<String, String> typeMap, String label) {
        JsonObject condition;
        try {
            // A missing label gives null, which Json.parse rejects, and text that is not a JSON
            // object fails asObject; both cases return "".
            condition = Json.parse(typeMap.get(label)).asObject();
        } catch (RuntimeException e) {
            return "";
        }
        // Read from the shared config on every call, so later config changes are seen.
        JsonObject baseAdvInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        if (baseAdvInfo == null) return "";
        // Returns the name of the first entry, in the config's order, that has every condition
        // field with an equal value. An empty condition matches the first entry. Example:
        // condition {"k":1} matches entry {"k":1,"m":2} but not {"m":2}.
        for (JsonObject.Member member : baseAdvInfo) {
            JsonObject advInfo = member.getValue().asObject();
            boolean isMatch = true;
            for (JsonObject.Member field : condition) {
                isMatch &= field.getValue().equals(advInfo.get(field.getName()));
            }
            if (isMatch) return member.getName();
        }
        return "";
    }
}
