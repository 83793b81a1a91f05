/*
 * Stand-in for the Google Play in-app billing helper (com.google.android.trivialdrive.util), not
 * the real one: only the members this project calls. Setup succeeds, the inventory is empty and a
 * purchase ends unpaid; only a test's own call to IabHelper.setTestPurchasePaid makes one paid.
 */
package com.google.android.trivialdrive.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) listener.receivedBroadcast();
    }

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }
}
