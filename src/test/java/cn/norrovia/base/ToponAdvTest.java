/*
 * Drives ULToponAdv under Robolectric through the game's /c/openAdv and /c/closeAdv events, or a
 * direct splash call. It checks the ordered callback messages, the tracking events and the placed
 * views. Ad id 1001 is used for the splash, 1002 and 1003 for the top and bottom banners, 1004 for
 * the interstitial and 1005 for the rewarded video. Loads end on the main looper after simulated
 * time, so each step idles it.
 */
package cn.norrovia.base;

import static cn.norrovia.AppTestSupport.idle;
import static cn.norrovia.AppTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.GameActivity;
import cn.norrovia.module.sdk.ULToponAdv;

import com.anythink.banner.api.ATBannerView;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * ULToponAdv through the game's requests (/c/openAdv, /c/closeAdv) and the ad dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class ToponAdvTest {

    /**
     * Builds the game's ad request body for an ad id, tagged "test".
     */
    static JsonObject request(String advId) {
        return new JsonObject().add("advId", advId).add("tag", "test");
    }

    /** "msg" of each result, in order */
    static List<String> messages(List<Object> results) {
        // Assumes each result is a JsonObject with a string "msg".
        List<String> messages = new ArrayList<>();
        for (Object result : results) messages.add(((JsonObject) result).get("msg").asString());
        return messages;
    }

    /**
     * Starts the game and idles a simulated second so loads begun at start have finished.
     */
    static GameActivity startGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(1000);
        return game;
    }

    @Test
    public void splashShowsAndClosesOnDismissThenResume() {
        // The splash Activity is set up and given a second to load before the splash ad is shown.
        ActivityController<ULSplashActivity> controller = Robolectric.buildActivity(ULSplashActivity.class).setup();
        idle(1000);
        List<Object> tasks = record("eventULAccountTask");
        ULToponAdv toponAdv = null;
        // Finds the ULToponAdv instance among the SDK's modules so its splash can be shown
        // directly.
        for (ULModuleBase module : NorroViaManager.modules) if (module instanceof ULToponAdv) toponAdv = (ULToponAdv) module;

        // Pausing first means the ad's dismissal below arrives while the splash is in the
        // background.
        controller.pause();
        toponAdv.showSplashAdv(request("1001"));
        idle(1000);
        // The second tracking event's fourth field reports the splash show as success.
        assertEquals("success", ((JsonArray) tasks.get(1)).get(3).asString());
        // dismissed while paused: the splash waits for its resume
        idle(6000);
        // Still open after the ad was dismissed during the pause.
        assertFalse(controller.get().isFinishing());
        controller.resume();
        // Resuming finishes the splash at once and starts GameActivity.
        assertTrue(controller.get().isFinishing());
        assertEquals(GameActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardedVideoReloadsAfterCloseAndFailsWhileLoading() {
        startGame();
        List<Object> results = record("/c/openAdvCallBack");
        // The video loaded during startGame, so one request shows it and it closes within the same
        // idle.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1005"));
        idle(100);
        assertEquals("[show adv success, show adv close]", messages(results).toString());
        // Another second lets the reload after close complete, so the next request succeeds.
        idle(1000);
        results.clear();
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1005"));
        idle(100);
        assertEquals("[show adv success, show adv close]", messages(results).toString());
        // still reloading: not ready, and no module after ULToponAdv shows video
        results.clear();
        // Sent right after the second close, before that reload has had time to finish.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1005"));
        idle(100);
        // A single failed message: no module answers with success instead.
        assertEquals("[show adv failed]", messages(results).toString());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        startGame();
        List<Object> results = record("/c/openAdvCallBack");
        // The interstitial reports ready before it shows, and all three messages come within one
        // second of idling.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1004"));
        idle(1000);
        assertEquals("[show adv ready, show adv success, show adv close]", messages(results).toString());
    }

    @Test
    public void bannerShowsRefusesSecondHidesAndIsReused() {
        GameActivity game = startGame();
        List<Object> results = record("/c/openAdvCallBack");
        List<Object> closeResults = record("/c/closeAdvCallBack");
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1002"));
        // Both banners are requested before any idling, so they load in the same second.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1003"));
        idle(1000);
        // Each banner reports ready, then success.
        assertEquals("[show adv ready, show adv success, show adv ready, show adv success]", messages(results).toString());
        List<FrameLayout> banners = new ArrayList<>();
        FrameLayout content = game.findViewById(android.R.id.content);
        // Banners are found as FrameLayout wrappers in the content view whose first child is an
        // ATBannerView, in the order they were added.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildAt(0) instanceof ATBannerView) banners.add((FrameLayout) child);
        }
        // 1002 sits at the top and 1003 at the bottom.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banners.get(0).getLayoutParams()).gravity);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banners.get(1).getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());

        results.clear();
        // Opening a banner that is already showing fails.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1002"));
        idle(100);
        assertEquals("[show adv failed]", messages(results).toString());

        ULEventDispatcher.getInstance().dispatchEventWith("/c/closeAdv", request("1002"));
        idle(100);
        // Close reports code 1 and only hides the wrapper, which stays in the content view.
        assertEquals(1, ((JsonObject) closeResults.get(0)).get("code").asInt());
        assertEquals(View.GONE, banners.get(0).getVisibility());

        results.clear();
        // Reopening shows the same wrapper again and reports success with no ready message.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1002"));
        idle(100);
        assertEquals("[show adv success]", messages(results).toString());
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
    }

    @Test
    public void emptyUnitIdFallsOverToNextModuleUnlessDispatchStops() {
        startGame();
        List<Object> results = record("/c/openAdvCallBack");
        JsonObject config = ULConfig.getConfigJsonObject();
        // Saves the interstitial unit id so finally can restore the shared config.
        String interId = config.get("s_sdk_adv_topon_interid").asString();
        // With an empty unit id, ULToponAdv cannot serve the interstitial, so the dispatch moves
        // on to a later module.
        config.set("s_sdk_adv_topon_interid", "");
        try {
            ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1004"));
            idle(1000);
            // A later module answers with a native ad, whose info carries the ad's title, and then
            // reports the show as success.
            assertEquals("[show native adv success, show adv success]", messages(results).toString());
            assertEquals("广告", ((JsonObject) results.get(0)).get("info").asObject().get("title").asString());

            results.clear();
            // isStopDispatch keeps the request from going past ULToponAdv, so the empty id ends in
            // a single failure.
            ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1004").add("isStopDispatch", true));
            idle(1000);
            assertEquals("[show adv failed]", messages(results).toString());
        } finally {
            // Restores the saved id even if an assertion failed, since other tests read the same
            // config.
            config.set("s_sdk_adv_topon_interid", interId);
        }
    }
}
