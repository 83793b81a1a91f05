/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/** A loaded video plays to its end and rewards once; then it must be loaded again. */
public class ATRewardVideoAd {
    private final String unitId;
    private ATRewardVideoListener listener;
    private boolean isReady = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ATRewardVideoAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setUserData(String userId, String customData) {
    }

    public void addSetting(int networkType, Object setting) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onRewardedVideoAdFailed(AdError.noUnitId());
                    return;
                }
                isReady = true;
                listener.onRewardedVideoAdLoaded();
            }
        }, ATSDK.LOAD_TIME_MS);
    }

    public boolean isAdReady() {
        return isReady;
    }

    public void show() {
        isReady = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ATAdInfo adInfo = new ATAdInfo();
                listener.onRewardedVideoAdPlayStart(adInfo);
                listener.onRewardedVideoAdPlayEnd(adInfo);
                listener.onReward(adInfo);
                listener.onRewardedVideoAdClosed(adInfo);
            }
        });
    }
}
