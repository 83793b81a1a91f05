package cn.norrovia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers: run the main looper, wait for the SDK's real-time timers, record events.
 */
public class AppTestSupport {

    /** Runs the main looper's tasks due within the next ms (ad loads take ATSDK.LOAD_TIME_MS). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits in real time, running the main looper, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        fail("condition not met in " + timeoutMs + " ms");
    }

    /** Records every dispatch of the event, ahead of the SDK's own listeners. */
    public static List<Object> record(String eventName) {
        final List<Object> events = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener(eventName, 100, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                events.add(event.data);
            }
        });
        return events;
    }

    /** The first TextView under root that shows the text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
