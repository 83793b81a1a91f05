/*
 * Connects Google Play in-app billing to the SDK's pay channel through IabHelper. onInitModule
 * registers the pay events and starts setup; only a successful setup sets isInitSuccess, registers
 * a receiver that re-queries inventory on purchase updates, and consumes purchases already owned.
 * A pay event reaches onOpenPay, which looks the item up in getPayInfoObj, launches the purchase
 * flow and, once Google reports success, consumes the item and reports the result.
 * onActivityResult must forward results to mHelper for the purchase listener to fire.
 * onDisposeModule releases the receiver and the helper.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.google.android.trivialdrive.util.IabBroadcastReceiver;
import com.google.android.trivialdrive.util.IabHelper;
import com.google.android.trivialdrive.util.IabResult;
import com.google.android.trivialdrive.util.Inventory;
import com.google.android.trivialdrive.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class ULGooglePlay extends ULModuleBaseSdk implements ULILifeCycle {
	
	private final static String TAG = "ULGooglePlay";

    private IabHelper mHelper;
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Request code attached to the purchase intent; IabHelper matches the returning activity
     * result against it.
     */
    private final int REQUEST_CODE = 10001;
    /**
     * Shared by setup, the purchase broadcast and the no-purchase branch of onOpenPay; it consumes
     * each owned purchase it receives.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    private JsonObject googleplayPayInfoObj;
    /**
     * Price of the most recent pay request as read from the pay info; onPayResult divides it by
     * 100 when reporting.
     */
    private String mPrice = "0";
    /**
     * Set only in the setup callback; onOpenPay fails every request while it is false.
     */
    private boolean isInitSuccess = false;

    public ULGooglePlay() {
        //2. 监听事件处理
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                ULLog.d(TAG, "Query inventory finished.");

                // onDisposeModule nulls mHelper, so a query that finishes after dispose does
                // nothing.
                if (mHelper == null) return;
                if (result.isFailure()) {
                    ULLog.d(TAG, "Failed to query inventory: " + result);
                    return;
                }
                ULLog.d(TAG, "Query inventory was successful.");
                List<Purchase> purchases = inventory.getAllPurchases();
                // Owned purchases are consumed one at a time so those products can be bought
                // again.
                for (int i = 0; i < purchases.size(); i++) {
                    ULLog.d(TAG, "reconsume: " + purchases.get(i));
                    try {
                        // Pauses 3 s before each consume, giving the previous consume time to end,
                        // since IabHelper throws IabAsyncInProgressException while another async
                        // operation runs; if that still happens the purchase stays owned until a
                        // later query.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        mHelper.consumeAsync(purchases.get(i), mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onDisposeModule() {
        // The receiver exists only after a successful setup, hence the null check.
        if (mBroadcastReceiver != null) NorroViaManager.getGameActivity().unregisterReceiver(mBroadcastReceiver);
        if (mHelper != null) {
            try {
                // Lets an async operation in flight finish before the helper unbinds; a failure is
                // only logged.
                mHelper.disposeWhenFinished();
            } catch (Exception e) {
                ULLog.e(TAG, e.getMessage());
            }
        }
        // With the field cleared, each pending listener that checks mHelper returns early.
        mHelper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IabHelper returns true only for its own request code, and then calls the purchase
        // listener.
        boolean handle = mHelper.handleActivityResult(requestCode, resultCode, data);
        if (handle) {
            ULLog.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onOpenPay(JsonValue parms) {
        // Runs the whole request on the main looper, so the purchase flow starts from the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
				// Counts the pay request before any check, so failed attempts are counted too.
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
					ULTool.getStrArray(String.valueOf(2), "", "", "", "requestPay"));

                JsonObject mParams = parms.asObject();
                boolean isStopDispatch = ULTool.GetJsonValBoolean(mParams, "isStopDispatch", false);
				String id = ULTool.GetJsonVal(mParams, "payId", "");
				// payId selects the item in the pay info; its payCode is the Google product id
				// passed to launchPurchaseFlow.
				JsonObject itemObj = ULTool.GetJsonValObject(getPayInfoObj(), id, null);
				String payCode = ULTool.GetJsonVal(itemObj, "payCode", "");
				mPrice = ULTool.GetJsonVal(itemObj, "price", "0");
                // Without a finished setup the request fails at once, and the reason goes out on
                // exentOpenGooglePlayPayCallBack.
                if (!isInitSuccess) {
                    payResult(payState.payFailed, mParams, isStopDispatch);
					ULEventDispatcher.getInstance().dispatchEventWith("exentOpenGooglePlayPayCallBack", "sdk init failed");
                    return;
                }
                try {
                    mHelper.launchPurchaseFlow(NorroViaManager.getGameActivity(), payCode, REQUEST_CODE,
                            new IabHelper.OnIabPurchaseFinishedListener() {
                                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                                    ULLog.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
                                    // Bails out if the module was disposed while the purchase flow
                                    // was open.
                                    if (mHelper == null) return;
                                    if (result.isFailure()) {
                                        ULLog.e(TAG, "Error purchasing: " + result);
                                        payResult(payState.payFailed, mParams, isStopDispatch);
										ULEventDispatcher.getInstance().dispatchEventWith("exentOpenGooglePlayPayCallBack", "Error purchasing: " + result);
                                        return;
                                    }

                                    if (purchase != null) {
                                        try {
                                            // Consuming right after the purchase keeps the product
                                            // buyable again; the consume outcome is only logged by
                                            // mConsumeFinishedListener.
                                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                                        } catch (IabHelper.IabAsyncInProgressException e) {
                                        }
                                    } else {
                                        // With success but no Purchase object, inventory is
                                        // queried instead so any owned item is consumed there;
                                        // Looper.prepare gives the new thread a looper, which a
                                        // Handler created on that thread needs.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                Looper.prepare();
                                                try {
                                                    mHelper.queryInventoryAsync(mGotInventoryListener);
                                                } catch (IabHelper.IabAsyncInProgressException e) {
                                                }
                                            }
                                        }).start();
                                    }
                                    // Success is reported as soon as Google reports the purchase,
                                    // without waiting for the consume to finish.
                                    payResult(payState.paySuccess, mParams, isStopDispatch);
                                }
                            });
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // Thrown when another IabHelper operation is still running, e.g. a consume
                    // started by the inventory listener; the pay then fails with that message.
                    payResult(payState.payFailed, mParams, isStopDispatch);
					ULEventDispatcher.getInstance().dispatchEventWith("exentOpenGooglePlayPayCallBack", e.getMessage());
                }
            }
        });
    }

    @Override
    public void onPayResult(payState state) {
        switch (state) {
            case paySuccess:
				// Reports mPrice divided by 100 as text, e.g. 600 becomes 6.0, with the outcome
				// string in the last slot.
				ULEventDispatcher.getInstance().dispatchEventWith(
					"eventULAccountTask"
					, ULTool.getStrArray(String.valueOf(2), TAG, "",
							String.valueOf(Float.parseFloat(mPrice) / 100f), "success"));
                break;
            case payFailed:
				ULEventDispatcher.getInstance().dispatchEventWith(
					"eventULAccountTask"
					, ULTool.getStrArray(String.valueOf(2), TAG, "",
							String.valueOf(Float.parseFloat(mPrice) / 100f), "failed"));
                break;
            case payCancel:
				ULEventDispatcher.getInstance().dispatchEventWith(
					"eventULAccountTask"
					, ULTool.getStrArray(String.valueOf(2), TAG, "",
							String.valueOf(Float.parseFloat(mPrice) / 100f), "cancel"));
                break;
        }
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject gameInfo) {
        // Changes gameInfo in place, merging this channel's pay info into an existing payInfo or
        // setting it when there is none; the return value is always null.
        JsonObject payInfoObj = ULTool.GetJsonValObject(gameInfo, "payInfo", null);
        if (payInfoObj != null) gameInfo.set("payInfo", ULTool.mergeJson(payInfoObj, getPayInfoObj(), false));
        else if (getPayInfoObj() != null) gameInfo.set("payInfo", getPayInfoObj());
        return null;
    }

    @Override
    public JsonObject getPayInfoObj() {
        // Read from the config key on first use; once the config object is non-null, later calls
        // return it directly.
        if (googleplayPayInfoObj == null) {
            googleplayPayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_googleplay_pay_info", null);
            JsonObject base = getBasePayInfo();
            if (base == null) return googleplayPayInfoObj;
            // Parsing the base pay info back from its JSON text gives a separate copy, so removing
            // entries below leaves the base object unchanged.
            JsonObject memory = JsonObject.readFrom(base.toString());
            List<String> removeNames = new ArrayList<>();
            for (JsonObject.Member member : memory) {
                String name = member.getName();
                JsonValue value = member.getValue();
				// Entries whose payPolicy is 2 are left out of the copy; each entry value must be
				// a JSON object.
				if("2".equals(ULTool.GetJsonVal(value.asObject(), "payPolicy", ""))) 
					removeNames.add(name);
            }
            for (String removeName : removeNames) memory.remove(removeName);
            // The filtered copy is returned when the config object is missing, empty, or has 0 as
            // its first key; otherwise the config object is returned.
            if (googleplayPayInfoObj == null) return memory;
            if (googleplayPayInfoObj.names().size() < 1) return memory;
            if ("0".equals(googleplayPayInfoObj.names().get(0))) return memory;
        }
        return googleplayPayInfoObj;
    }

    @Override
    public String onJsonAPI(String jsonApi) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpc) {
        return null;
    }

    private void addListener() {
        // Both eventShowChannelPay and exentOpenGooglePlayPay lead to onOpenPay; priority -1 plus
        // stopImmediatePropagation keeps later listeners from handling the same pay.
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {

            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("exentOpenGooglePlayPay", -1, new ULEvent.EventCallBack() {

            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {

            }
        });

    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(-2);
        // Listeners are added before setup, so a pay event that arrives mid-setup reaches
        // onOpenPay and fails on isInitSuccess.
        addListener();
        String googlePlayAppId = ULTool.getCopOrConfigString("s_sdk_pay_googlepaly_appid", "");
        // The second IabHelper argument is the billing public key, read from cop or config,
        // against which purchase signatures are checked.
        mHelper = new IabHelper(NorroViaManager.getGameActivity(), googlePlayAppId);
        //2. 启用debug标签，生产环境时候要关闭，必须确保关闭!!!
        mHelper.enableDebugLogging(false);
        //3. 初始化
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                ULLog.d(TAG, "Setup finished.");
                // A failed setup leaves isInitSuccess false and registers no receiver.
                if (!result.isSuccess()) {
                    ULLog.d(TAG, "Setup fail. " + result);
                    return;
                }
                if (mHelper == null) return;
                isInitSuccess = true;
                // The receiver re-queries inventory whenever the PURCHASES_UPDATED broadcast
                // arrives, so purchases reported that way get consumed.
                mBroadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
                    public void receivedBroadcast() {
                        ULLog.d(TAG, "Received broadcast notification. Querying inventory.");
                        try {
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            ULLog.e(TAG, "Error querying inventory. Another async operation in progress.");
                        }
                    }
                });
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                NorroViaManager.getGameActivity().registerReceiver(mBroadcastReceiver, broadcastFilter);
                try {
                    // This first query consumes any purchases already owned when setup completes.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    ULLog.e(TAG, "Error querying inventory. Another async operation in progress. 2");
                }
                ULLog.d(TAG, "Setup successful. Querying inventory.");
            }
        });
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onExitGame(JsonValue parms) {
    }

    @Override
    public void onExitGameResult(exitState state) {

    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    //4. 消费商品的监听事件处理
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only logs the outcome; a failed consume leaves the item owned until a later inventory
        // query tries it again.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            ULLog.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (result.isSuccess()) {
                // 消费成功
                ULLog.d(TAG, "consume goods success: " + purchase.getSku());
            } else {
                // 消费失败
                ULLog.d(TAG, "consume goods fail: " + purchase.getSku());
            }
        }
    };
}
