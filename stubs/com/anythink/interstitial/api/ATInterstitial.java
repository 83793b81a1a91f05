/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.interstitial.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/** A shown interstitial closes at once: the stand-in has nothing to show. */
public class ATInterstitial {
    private final String unitId;
    private ATInterstitialListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ATInterstitial(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) listener.onInterstitialAdLoadFail(AdError.noUnitId());
                else listener.onInterstitialAdLoaded();
            }
        }, ATSDK.LOAD_TIME_MS);
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow(new ATAdInfo());
                listener.onInterstitialAdClose(new ATAdInfo());
            }
        });
    }
}
