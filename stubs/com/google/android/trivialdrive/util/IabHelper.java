/*
 * Stand-in for the Google Play in-app billing helper (com.google.android.trivialdrive.util), not
 * the real one: only the members this project calls. Setup succeeds, the inventory is empty and a
 * purchase ends unpaid; only a test's own call to IabHelper.setTestPurchasePaid makes one paid.
 */
package com.google.android.trivialdrive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Every listener here is called at once on the caller's thread, unlike the Google Play helper,
 * whose setup, inventory query and consume run asynchronously and whose purchase result arrives
 * later through handleActivityResult.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static boolean isTestPurchasePaid = false;
    private boolean isDisposed = false;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the next purchase flow ends paid. */
    public static void setTestPurchasePaid(boolean paid) {
        isTestPurchasePaid = paid;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        Log.i(TAG, "purchase flow: " + sku);
        if (isTestPurchasePaid) {
            isTestPurchasePaid = false;
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Unpaid: no billing service"), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    /** The stand-in's flow ends inside launchPurchaseFlow, so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
        isDisposed = true;
    }

    private void checkNotDisposed() throws IabAsyncInProgressException {
        // A disposed helper throws the checked IabAsyncInProgressException here, whereas the
        // Google Play helper's disposal check throws IllegalStateException.
        if (isDisposed) throw new IabAsyncInProgressException("IabHelper was disposed of");
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
