/*
 * Checks ULToponNativeAdv through dispatcher events, recording each /c/openAdvCallBack result.
 * Each ad request yields a pair: a native result carrying the ad material as info, then the plain
 * show result. A failed load yields the two failed messages instead. The click and close tests
 * show an ad first, then read the click and close callbacks.
 */
package cn.norrovia.module.sdk;

import static cn.norrovia.AppTestSupport.idle;
import static cn.norrovia.AppTestSupport.record;
import static org.junit.Assert.assertEquals;

import cn.norrovia.base.ULConfig;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.GameActivity;

import com.eclipsesource.json.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * ULToponNativeAdv: material to the game for banner, interstitial and embedded; click and close.
 */
@RunWith(RobolectricTestRunner.class)
public class ToponNativeAdvTest {
    /**
     * Holds the open callbacks recorded since the game started in this test; result(i) reads from
     * it by index.
     */
    private List<Object> results;

    private static JsonObject request(String advId) {
        return new JsonObject().add("advId", advId);
    }

    private JsonObject result(int index) {
        return (JsonObject) results.get(index);
    }

    @Before
    public void startGame() {
        Robolectric.buildActivity(GameActivity.class).setup();
        results = record("/c/openAdvCallBack");
    }

    @Test
    public void eachBranchSendsMaterialToGame() {
        // Banner and interstitial use the native module's own events directly.
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeBannerAdv", request("1002"));
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeInterAdv", request("1004"));
        // embedded: ULToponAdv leaves it to the native module
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1006"));
        idle(1000);
        assertEquals(6, results.size());
        // Results come in pairs, native then plain, so even indices hold the material: three
        // requests give six results.
        for (int i = 0; i < 6; i += 2) {
            assertEquals("show native adv success", result(i).get("msg").asString());
            assertEquals("{\"url\":\"\",\"title\":\"广告\",\"desc\":\"哇!这个实在太棒啦!\",\"targetTitle\":\"查看详情\"}",
                    result(i).get("info").toString());
            assertEquals("show adv success", result(i + 1).get("msg").asString());
        }
    }

    @Test
    public void failedLoadFallsBackAndFails() {
        JsonObject params = ULConfig.getConfigJsonObject().get("o_sdk_adv_topon_native_parameter_list").asObject();
        String embeddedId = params.get("native_embedded").asString();
        // An empty unit id makes the native load fail; the finally block puts the id back in the
        // shared config even if dispatching throws.
        params.set("native_embedded", "");
        try {
            ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1006"));
            idle(1000);
        } finally {
            params.set("native_embedded", embeddedId);
        }
        assertEquals("show native adv failed", result(0).get("msg").asString());
        assertEquals("show adv failed", result(1).get("msg").asString());
        assertEquals(2, results.size());
    }

    @Test
    public void clickOnShownItemThenNothingOnShowAndClose() {
        List<Object> clicks = record("/c/clickNativeAdvCallBack");
        List<Object> closes = record("/c/closeNativeAdvCallBack");
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1006"));
        idle(1000);
        // Dropping the show results leaves index 0 for the click.
        results.clear();
        ULEventDispatcher.getInstance().dispatchEventWith("/c/clickNativeAdv", request("1006"));
        idle(100);
        // Clicking the same item again reports code 0 and adds no open callback, since the close
        // result then sits at index 1.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/clickNativeAdv", request("1006"));
        idle(100);
        assertEquals(1, ((JsonObject) clicks.get(0)).get("code").asInt());
        assertEquals(0, ((JsonObject) clicks.get(1)).get("code").asInt());
        assertEquals("show adv clicked", result(0).get("msg").asString());

        ULEventDispatcher.getInstance().dispatchEventWith("/c/closeNativeAdv", request("1006"));
        idle(100);
        assertEquals(1, ((JsonObject) closes.get(0)).get("code").asInt());
        assertEquals("show adv close", result(1).get("msg").asString());
    }
}
