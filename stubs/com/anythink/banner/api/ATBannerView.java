/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/** A loaded banner shows a plain "AD" bar. */
public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private String unitId = "";

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (unitId == null || unitId.isEmpty()) {
                    listener.onBannerFailed(AdError.noUnitId());
                    return;
                }
                TextView adView = new TextView(getContext());
                adView.setText("AD");
                adView.setGravity(Gravity.CENTER);
                adView.setTextColor(Color.BLACK);
                adView.setBackgroundColor(Color.rgb(255, 204, 0));
                addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, 120));
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo());
            }
        }, ATSDK.LOAD_TIME_MS);
    }

    public void clean() {
        listener = null;
        removeAllViews();
    }
}
