/*
 * Stand-in for the Google Play in-app billing helper (com.google.android.trivialdrive.util), not
 * the real one: only the members this project calls. Setup succeeds, the inventory is empty and a
 * purchase ends unpaid; only a test's own call to IabHelper.setTestPurchasePaid makes one paid.
 */
package com.google.android.trivialdrive.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
