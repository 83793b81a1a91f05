/*
 * Sends request results to the game as events, and stops a single request from reporting the same
 * result twice. callBackInit starts a record for a request object, keyed by its advId and payId.
 * callBack builds the {code, msg, data[, info]} result and dispatches it under requestName +
 * "CallBack". A repeat is dropped only when the data is that same recorded object and requestName
 * + msg was already sent.
 */
package cn.norrovia.base;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 结果回调给游戏: 事件名为请求名加"CallBack", 例如 /c/openAdv -> /c/openAdvCallBack,
 * 数据为 {"code": 1成功/0失败, "msg": 发生了什么, "data": 请求数据}
 */
public class ULCallBackManager {
    private static final ULCallBackManager instance = new ULCallBackManager();
    //advId/payId -> 其最近一次请求的回调记录; 同一请求的同一结果只回调一次
    private final Map<String, CallBackRecord> callBackRecords = new ConcurrentHashMap<>();

    public static ULCallBackManager getInstance() {
        return instance;
    }

    /**
     * 开始记录一个请求的回调
     */
    public void callBackInit(JsonObject data) {
        callBackRecords.put(getRecordKey(data), new CallBackRecord(data));
    }

    /**
     * 广告点击回调
     */
    public void clickCallBack(int code, String msg, JsonObject data) {
        callBack("/c/openAdv", code, msg, data, null);
    }

    public void callBack(String requestName, int code, String msg, JsonValue data, JsonObject info) {
        // Null or non-object data has no record and is always sent.
        CallBackRecord record = data == null || !data.isObject() ? null : callBackRecords.get(getRecordKey(data.asObject()));
        // The identity check (==) means only the registered object instance is deduplicated.
        // Set.add returns false on a repeat, so a second "/c/openAdv" + "show adv close" is
        // dropped, while "show adv success" still passes.
        if (record != null && record.request == data && !record.results.add(requestName + msg)) return;
        // Null data is sent as JSON null so that the "data" field is always present.
        JsonObject result = new JsonObject().add("code", code).add("msg", msg).add("data", data == null ? Json.NULL : data);
        if (info != null) result.add("info", info);
        ULEventDispatcher.getInstance().dispatchEventWith(requestName + "CallBack", result);
    }

    private static String getRecordKey(JsonObject data) {
        // Missing fields become empty strings on either side of the separator.
        return ULTool.GetJsonVal(data, "advId", "") + "|" + ULTool.GetJsonVal(data, "payId", "");
    }

    private static class CallBackRecord {
        final JsonValue request;
        final Set<String> results = Collections.synchronizedSet(new HashSet<String>());

        CallBackRecord(JsonValue request) {
            this.request = request;
        }
    }
}
