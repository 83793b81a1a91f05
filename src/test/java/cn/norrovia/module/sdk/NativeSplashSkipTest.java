/*
 * Opens the splash, lets it settle for a second, presses the native skip text and waits for the
 * splash to finish. It must finish in under 2 s, before any countdown could end, and start
 * GameActivity next.
 */
package cn.norrovia.module.sdk;

import static cn.norrovia.AppTestSupport.idle;
import static cn.norrovia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.example.GameActivity;
import cn.norrovia.utils.CPResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Skipping the native splash leads on to the game at once (one splash per process). */
@RunWith(RobolectricTestRunner.class)
public class NativeSplashSkipTest {

    @Test
    public void skipLeadsToGameBeforeCountdownEnds() throws Exception {
        final ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        idle(1000);
        // Timing starts at the click, so the settling wait above is not counted.
        long start = System.currentTimeMillis();
        splash.findViewById(CPResourceUtil.getId(splash, "ul_native_skip_text")).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        }, 2000);
        assertEquals(true, System.currentTimeMillis() - start < 2000);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
