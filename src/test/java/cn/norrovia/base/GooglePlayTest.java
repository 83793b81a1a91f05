/*
 * Runs ULGooglePlay under Robolectric through the game's /c/openPay event. It checks the pay
 * callback, the tracking events and the log. It then checks how the module's pay info merges into
 * the game's info, and which config entry that pay info falls back to.
 */
package cn.norrovia.base;

import static cn.norrovia.AppTestSupport.idle;
import static cn.norrovia.AppTestSupport.record;
import static org.junit.Assert.assertEquals;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.GameActivity;
import cn.norrovia.module.sdk.ULGooglePlay;

import com.eclipsesource.json.JsonObject;
import com.google.android.trivialdrive.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * ULGooglePlay: the game's /c/openPay through the billing stand-in, and its pay info.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {

    @Test
    public void payEndsUnpaidUnlessTestPays() {
        // The game Activity is set up first so the SDK's onCreate hook has run before any pay
        // request.
        Robolectric.buildActivity(GameActivity.class).setup();
        // Recorders listen at priority 100 and are registered before the request, so they see
        // every dispatch.
        List<Object> results = record("/c/openPayCallBack");
        List<Object> tasks = record("eventULAccountTask");
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openPay", new JsonObject().add("payId", "1"));
        // Runs the main looper's pending work so the pay result can arrive.
        idle(100);
        // Code 0 with payFailed: while test purchases are not marked paid, the pay ends unpaid.
        assertEquals(0, ((JsonObject) results.get(0)).get("code").asInt());
        assertEquals("payFailed", ((JsonObject) results.get(0)).get("msg").asString());
        // One pay gives two tracking events in order: the request with empty fields, then
        // ULGooglePlay's result marked failed.
        assertEquals("[\"2\",\"\",\"\",\"\",\"requestPay\"]", tasks.get(0).toString());
        assertEquals("[\"2\",\"ULGooglePlay\",\"\",\"6.0\",\"failed\"]", tasks.get(1).toString());

        // From here on, purchases come back paid.
        IabHelper.setTestPurchasePaid(true);
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openPay", new JsonObject().add("payId", "2"));
        idle(100);
        assertEquals("paySuccess", ((JsonObject) results.get(1)).get("msg").asString());
        // Index 3, because each pay adds two tracking events and this is the second pay's result.
        assertEquals("[\"2\",\"ULGooglePlay\",\"\",\"30.0\",\"success\"]", tasks.get(3).toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ULGooglePlay");
        // A paid purchase is then consumed; the last log under the module's tag names the consumed
        // product.
        assertEquals("consume goods success: com.norrovia.example.gold300", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void payInfoMergesIntoGameInfo() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // The game info already holds pay id 9; the module's ids 1 and 2 are added after it.
        JsonObject gameInfo = new JsonObject().add("payInfo", new JsonObject().add("9", new JsonObject()));
        assertEquals("[9, 1, 2]", NorroViaManager.onResultChannelInfo(gameInfo).get("payInfo").asObject().names().toString());
        // With no payInfo in the game info, the module's ids are used alone.
        assertEquals("[1, 2]", NorroViaManager.onResultChannelInfo(new JsonObject()).get("payInfo").asObject().names().toString());
    }

    @Test
    public void payInfoFallsBackToBaseInfoWithoutPolicyTwo() {
        JsonObject config = ULConfig.getConfigJsonObject();
        JsonObject playPayInfo = config.get("s_sdk_pay_googleplay_pay_info").asObject();
        // Removing the Google Play pay info forces the read to fall back to the base info; finally
        // puts it back, because the config object is shared.
        config.remove("s_sdk_pay_googleplay_pay_info");
        try {
            assertEquals("[1, 2]", new ULGooglePlay().getPayInfoObj().names().toString());
        } finally {
            config.set("s_sdk_pay_googleplay_pay_info", playPayInfo);
        }
    }
}
