/*
 * Checks two rules directly. The event dispatcher calls listeners from highest priority down, with
 * equal priorities in the order added, and stops once a listener calls stopImmediatePropagation.
 * The weighted pick never returns a zero-weight value, and a single value comes back as itself.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules the jobs rest on: listener priority and stopping, the weighted pick of ids.
 */
public class FrameworkRulesTest {

    /**
     * Builds a listener that records its name and, when stop is set, halts the dispatch.
     */
    private static ULEvent.EventCallBack listener(final List<String> calls, final String name, final boolean stop) {
        return new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                calls.add(name);
                if (stop) event.stopImmediatePropagation();
            }
        };
    }

    @Test
    public void listenersRunByPriorityUntilOneStops() {
        List<String> calls = new ArrayList<>();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        dispatcher.addEventListener("rules", -1, listener(calls, "low", false));
        dispatcher.addEventListener("rules", 0, listener(calls, "first", false));
        dispatcher.addEventListener("rules", 5, listener(calls, "high", false));
        // Same priority as "first" but added later, so it runs after it; it stops the dispatch, so
        // "low" never runs.
        dispatcher.addEventListener("rules", 0, listener(calls, "second", true));
        // True when some listener is registered for the name; false for a name nobody listens to.
        assertTrue(dispatcher.dispatchEventWith("rules", null));
        assertEquals("[high, first, second]", calls.toString());
        assertFalse(dispatcher.dispatchEventWith("nobody listens", null));
    }

    @Test
    public void weightedPickSkipsZeroWeightsAndOneValueGivesItself() {
        Set<String> picked = new HashSet<>();
        // Weight 0 keeps "a" out; with 30:70 odds over 50 draws, the chance of never seeing "b" is
        // 0.7 to the 50th power, far too small to matter.
        for (int i = 0; i < 50; i++) picked.add(ULTool.getProbabilityParamBySplit("a|b|c", "0|30|70", "\\|"));
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), picked);
        assertEquals("only", ULTool.getProbabilityParamBySplit("only", "", "\\|"));
    }
}
