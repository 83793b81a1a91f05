package cn.norrovia.module.sdk;

import static cn.norrovia.AppTestSupport.idle;
import static cn.norrovia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import cn.norrovia.AppTestSupport;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.example.GameActivity;
import cn.norrovia.utils.CPResourceUtil;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A native splash load that does not answer in 3 s falls back; with no module after it the
 * game gets the failure and the splash gives way to the game. The late load is then ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeSplashTimeoutTest {

    @Test
    public void requestTimeoutFallsBackToGame() throws Exception {
        List<Object> results = AppTestSupport.record("/c/openAdvCallBack");
        // the ad load answers after ATSDK.LOAD_TIME_MS of looper time, which stands still here
        final ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        Thread.sleep(2500);
        assertFalse(splash.isFinishing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        }, 2000);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        JsonObject result = (JsonObject) results.get(0);
        assertEquals(0, result.get("code").asInt());
        assertEquals("1001", result.get("data").asObject().get("advId").asString());
        idle(1000);
        assertNull(splash.findViewById(CPResourceUtil.getId(splash, "ul_native_title")));
    }
}
