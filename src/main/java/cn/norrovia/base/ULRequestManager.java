/*
 * Tracks which requests are still waiting for a result, as "requestName:advId" keys in a
 * synchronized set.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 游戏请求的任务状态: 从请求开始到展示或失败结果返回之前, 任务都是进行中
 */
public class ULRequestManager {
    private static final Set<String> requestTasks = Collections.synchronizedSet(new HashSet<String>());

    public static void setRequestTaskState(String requestName, JsonObject data, boolean isRequesting) {
        if (isRequesting) requestTasks.add(getTaskKey(requestName, data));
        else requestTasks.remove(getTaskKey(requestName, data));
    }

    /**
     * @return 该广告位的请求是否还在等待结果
     */
    public static boolean getRequestTaskState(String requestName, JsonObject data) {
        return requestTasks.contains(getTaskKey(requestName, data));
    }

    private static String getTaskKey(String requestName, JsonObject data) {
        // For example "/c/openAdv:1001". Requests with the same advId share one key, so the first
        // to finish clears it for all of them.
        return requestName + ":" + ULTool.GetJsonVal(data, "advId", "");
    }
}
