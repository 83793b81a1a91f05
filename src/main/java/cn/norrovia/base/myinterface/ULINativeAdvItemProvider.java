/*
 * Creates a native ad request for an Activity and placement id, reporting results to the given
 * callback.
 */
package cn.norrovia.base.myinterface;

import android.app.Activity;

/**
 * 由广告模块提供原生广告请求对象
 */
public interface ULINativeAdvItemProvider {
    ULINativeAdvItem getItem(Activity activity, String advId, ULINativeAdvItemCallback itemCallback);
}
