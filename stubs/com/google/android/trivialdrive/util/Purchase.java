/*
 * Stand-in for the Google Play in-app billing helper (com.google.android.trivialdrive.util), not
 * the real one: only the members this project calls. Setup succeeds, the inventory is empty and a
 * purchase ends unpaid; only a test's own call to IabHelper.setTestPurchasePaid makes one paid.
 */
package com.google.android.trivialdrive.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ")";
    }
}
