/*
 * Looks up layout and view ids by resource name in the context's own package at run time through
 * Resources.getIdentifier.
 */
package cn.norrovia.utils;

import android.content.Context;

/**
 * 按名称取资源id, 找不到时为0
 */
public class CPResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
