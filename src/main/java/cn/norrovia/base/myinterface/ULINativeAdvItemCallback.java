/*
 * Receives the outcome of ULINativeAdvItem.load, with either the loaded response or an error
 * object.
 */
package cn.norrovia.base.myinterface;

import cn.norrovia.base.ULNativeAdvResponseDataItem;

public interface ULINativeAdvItemCallback {
    void onLoadSuccess(ULINativeAdvItem item, ULNativeAdvResponseDataItem response);

    void onLoadFailed(ULINativeAdvItem item, Object error);
}
