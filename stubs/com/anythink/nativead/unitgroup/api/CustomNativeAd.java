/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.nativead.unitgroup.api;

import android.util.Log;

/** Its material is what it was given; the stand-in's loader gives none. */
public class CustomNativeAd {
    private static final String TAG = "CustomNativeAd";
    private final String title;
    private final String descriptionText;
    private final String iconImageUrl;
    private final String mainImageUrl;
    private final String callToActionText;

    public CustomNativeAd(String title, String descriptionText, String iconImageUrl, String mainImageUrl, String callToActionText) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.iconImageUrl = iconImageUrl;
        this.mainImageUrl = mainImageUrl;
        this.callToActionText = callToActionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getAdType() {
        return "native";
    }

    public void notifyAdClicked() {
        Log.i(TAG, "clicked: " + title);
    }

    public void destroy() {
        Log.i(TAG, "destroyed: " + title);
    }
}
