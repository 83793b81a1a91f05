/*
 * Walks through the app start under Robolectric. It checks that the TopOn SDK was started with the
 * configured id and key. It then shows the native splash and follows its countdown in real time
 * until the splash finishes and starts GameActivity. Finally it builds that Activity and checks
 * the module-check panel and the SDK's reference to the game Activity.
 */
package cn.norrovia.base;

import static cn.norrovia.AppTestSupport.idle;
import static cn.norrovia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.norrovia.AppTestSupport;
import cn.norrovia.example.GameActivity;
import cn.norrovia.utils.CPResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * The app's start (README): application hooks, the native splash at launch counting down, then
 * the game activity with the module-check panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Robolectric creates the application before the test body, so start-up logs already exist;
     * get(1) is the second log under the ATSDK tag.
     */
    @Test
    public void launchRunsHooksShowsNativeSplashAndOpensGame() throws Exception {
        // The TopOn hook started the SDK with the configured id and key
        assertEquals("init appId=a5f9b8c7d6e5f4 appKey=c396254128eb6cced3ef02d712417c10",
                ShadowLog.getLogsForTag("ATSDK").get(1).msg);

        final ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        // One simulated second lets the native ad load and fill the splash views.
        idle(1000);
        TextView title = splash.findViewById(CPResourceUtil.getId(splash, "ul_native_title"));
        final TextView time = splash.findViewById(CPResourceUtil.getId(splash, "ul_native_time_text"));
        assertEquals("广告", title.getText().toString());
        // The countdown reads 5s right after the ad appears.
        assertEquals("5s", time.getText().toString());
        // The countdown runs on real-time timers, so this waits on the wall clock, idling the
        // looper, until it reads 3s.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3s".equals(time.getText().toString());
            }
        }, 3000);
        // At 3s the splash is still open.
        assertFalse(splash.isFinishing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        }, 5000);
        // The splash started GameActivity with this Intent, which is then used to build the game
        // Activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        // The button text is searched for anywhere in the window, which shows the module-check
        // panel was attached.
        assertNotNull(AppTestSupport.findText(game.getWindow().getDecorView(), "点击支付"));
        // Identity check: the SDK holds this exact Activity, not just an equal one.
        assertTrue(NorroViaManager.getGameActivity() == game);
    }
}
