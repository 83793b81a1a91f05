/*
 * Requests native ads for an ad group and remembers what came back. getAdvItem picks a placement
 * id from the group's parameters and asks the provider for an item on the current Activity, then
 * starts it loading. On success it records response→placement and group→response before handing
 * the response to the caller. pollUsingItem takes a group's response back out.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.base.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 原生广告请求: 广告组的广告位id取自参数列表(多个以"|"分隔, 按概率列表选取),
 * 由provider在最近设置的Activity上请求, 结果通过CacheCallback返回
 */
public class ULNativeAdvItemCacher {
    private static final String TAG = "ULNativeAdvItemCacher";
    private final JsonObject advParams;
    private final JsonObject advParamsProbability;
    private final ULINativeAdvItemProvider itemProvider;
    /**
     * Must be set before getAdvItem; the provider receives whatever Activity is current, which may
     * still be null.
     */
    private Activity activity;
    //广告 -> 广告位id
    public final Map<Object, String> nativeItemParamsMap = new ConcurrentHashMap<>();
    //广告组 -> 正在展示的广告
    private final Map<String, ULNativeAdvResponseDataItem> usingItemMap = new ConcurrentHashMap<>();

    /**
     * @param baseAdvInfo 基础广告配置; 广告位按广告组从参数列表中取, 不需读它
     */
    public ULNativeAdvItemCacher(JsonObject baseAdvInfo, JsonObject advParams, JsonObject advParamsProbability, ULINativeAdvItemProvider itemProvider) {
        this.advParams = advParams;
        this.advParamsProbability = advParamsProbability;
        this.itemProvider = itemProvider;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void getAdvItem(final String groupKey, final JsonObject data, final CacheCallback callback) {
        // Both values are looked up by groupKey, with a missing key giving an empty string, and
        // passed with the escaped "|" pattern.
        final String placementId = ULTool.getProbabilityParamBySplit(ULTool.GetJsonVal(advParams, groupKey, ""),
                ULTool.GetJsonVal(advParamsProbability, groupKey, ""), "\\|");
        ULLog.i(TAG, "getAdvItem: " + groupKey + " -> " + placementId);
        // load is called immediately on the returned item; the callbacks may arrive later, which
        // is why placementId, groupKey and data are captured as finals.
        itemProvider.getItem(activity, placementId, new ULINativeAdvItemCallback() {
            @Override
            public void onLoadSuccess(ULINativeAdvItem item, ULNativeAdvResponseDataItem response) {
                nativeItemParamsMap.put(response, placementId);
                usingItemMap.put(groupKey, response);
                callback.onGetAdItem(data, response);
            }

            @Override
            public void onLoadFailed(ULINativeAdvItem item, Object error) {
                // A failure leaves both maps untouched.
                callback.onGetAdItemFailed(data, item, error);
            }
        }).load();
    }

    /**
     * 取出该广告组正在展示的广告, 没有时为null
     */
    public Object pollUsingItem(String groupKey) {
        // Removal means a second call returns null until another load succeeds for the group.
        return usingItemMap.remove(groupKey);
    }

    public interface CacheCallback {
        void onGetAdItem(JsonObject data, Object item);

        void onGetAdItemFailed(JsonObject data, Object item, Object error);
    }
}
