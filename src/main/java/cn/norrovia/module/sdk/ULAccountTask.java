/*
 * Sends tracking data through the event dispatcher as a JSON string array, with null entries
 * turned into empty strings.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

/**
 * 打点: 与其它模块派发的 eventULAccountTask 相同
 */
public class ULAccountTask {
    public static void postData(String[] data) {
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(data));
    }
}
