/*
 * Drives ULToponAdv banners through dispatcher events and checks the open and close callbacks the
 * game receives. A second open of advId 1002 while the first is still loading is refused. A close
 * during loading stops that banner from ever showing and leaves no banner view in the content
 * view. Once 1002 has loaded, a failing load for 1003 still reaches the next module.
 */
package cn.norrovia.base;

import static cn.norrovia.AppTestSupport.idle;
import static cn.norrovia.AppTestSupport.record;
import static cn.norrovia.base.ToponAdvTest.messages;
import static cn.norrovia.base.ToponAdvTest.request;
import static cn.norrovia.base.ToponAdvTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.FrameLayout;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.GameActivity;

import com.anythink.banner.api.ATBannerView;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * ULToponAdv banners while loading, and per advId after a load. A class of its own, because
 * banners stay in the module for the life of the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ToponBannerTest {

    @Test
    public void loadingBannerIsRefusedAndClosedForGoodAndEachAdvIdFallsBackUntilItLoads() {
        GameActivity game = startGame();
        List<Object> results = record("/c/openAdvCallBack");
        List<Object> closeResults = record("/c/closeAdvCallBack");
        // Both opens come before the 300 ms load time set by ATSDK.LOAD_TIME_MS, so the second
        // finds the first still loading.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1002"));
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1002"));
        idle(100);
        assertEquals("[show adv failed]", messages(results).toString());
        ULEventDispatcher.getInstance().dispatchEventWith("/c/closeAdv", request("1002"));
        // This waits well past the load time: the closed banner's load has answered, yet no
        // success has been recorded.
        idle(1000);
        assertEquals("[show adv failed]", messages(results).toString());
        assertEquals(1, ((JsonObject) closeResults.get(0)).get("code").asInt());
        FrameLayout content = game.findViewById(android.R.id.content);
        // A banner would sit as the first child of a FrameLayout in the content view, and none may
        // remain.
        for (int i = 0; i < content.getChildCount(); i++) assertFalse(content.getChildAt(i) instanceof FrameLayout
                && ((FrameLayout) content.getChildAt(i)).getChildAt(0) instanceof ATBannerView);

        // 1002 loads; 1003 has not, so its failure still falls back to the next module
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1002"));
        idle(1000);
        JsonObject config = ULConfig.getConfigJsonObject();
        config.set("s_sdk_adv_topon_bannerid", "");
        results.clear();
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("1003"));
        idle(1000);
        assertEquals("[show native adv success, show adv success]", messages(results).toString());
    }
}
