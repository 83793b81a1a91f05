/*
 * Stand-in for the Google Play in-app billing helper (com.google.android.trivialdrive.util), not
 * the real one: only the members this project calls. Setup succeeds, the inventory is empty and a
 * purchase ends unpaid; only a test's own call to IabHelper.setTestPurchasePaid makes one paid.
 */
package com.google.android.trivialdrive.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> purchases = new ArrayList<>();

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
