/*
 * Loads one TopOn native ad for a placement and reports the outcome to the callback. On success it
 * wraps the loaded ad in a ULNativeAdvResponseDataItem whose click and dispose forward to that ad.
 * On failure it passes TopOn's error on. Both callbacks receive this item, so the caller can tell
 * which request answered.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULNativeAdvResponseDataItem;
import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * 请求一条TopOn原生广告, 结果通过回调返回
 */
public class ULToponNativeAdvItem implements ULINativeAdvItem {
    private static final String TAG = "ULToponNativeAdvItem";
    private final Activity activity;
    private final String placementId;
    private final ULINativeAdvItemCallback itemCallback;
    /**
     * Assigned in load and read by the success callback to fetch the ad; calling load again
     * replaces it with a new request.
     */
    private ATNative atNative;

    public ULToponNativeAdvItem(Activity activity, String placementId, ULINativeAdvItemCallback itemCallback) {
        this.activity = activity;
        this.placementId = placementId;
        this.itemCallback = itemCallback;
    }

    @Override
    public void load() {
        // The ATNative is assigned before makeAdRequest runs, so the listener can always read
        // atNative when the load ends.
        atNative = new ATNative(activity, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                ULLog.i(TAG, "onNativeAdLoaded: " + placementId);
                // Final so the data item below keeps this exact ad even if atNative is later
                // replaced.
                final CustomNativeAd nativeAd = atNative.getNativeAd();
                itemCallback.onLoadSuccess(ULToponNativeAdvItem.this, new ULNativeAdvResponseDataItem(activity, nativeAd) {
                    @Override
                    public void onClick() {
                        nativeAd.notifyAdClicked();
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        nativeAd.destroy();
                    }
                });
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                ULLog.e(TAG, "onNativeAdLoadFail: " + placementId + " " + adError);
                itemCallback.onLoadFailed(ULToponNativeAdvItem.this, adError);
            }
        });
        atNative.makeAdRequest();
    }
}
