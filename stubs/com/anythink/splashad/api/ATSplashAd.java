/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/** Loads when made; a shown splash is dismissed by its skip view or after SHOW_TIME_MS. */
public class ATSplashAd {
    public static final long SHOW_TIME_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATSplashAdListener listener;

    public ATSplashAd(Activity activity, final ViewGroup container, final View skipView, final String unitId, ATSplashAdListener adListener) {
        this.listener = adListener;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (unitId == null || unitId.isEmpty()) {
                    listener.onNoAdError(AdError.noUnitId());
                    return;
                }
                listener.onAdLoaded();
                container.setBackgroundColor(Color.rgb(40, 60, 90));
                if (skipView instanceof TextView) {
                    ((TextView) skipView).setText("Skip");
                    ((TextView) skipView).setTextColor(Color.WHITE);
                }
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                listener.onAdShow(new ATAdInfo());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, SHOW_TIME_MS);
            }
        }, ATSDK.LOAD_TIME_MS);
    }

    private void dismiss() {
        if (listener == null) return;
        ATSplashAdListener dismissed = listener;
        listener = null;
        dismissed.onAdDismiss(new ATAdInfo());
    }

    public void onDestory() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
