/*
 * Checks rules shared by every ad type: EventCenter's priority order and early stop,
 * CommonUtils.getConfigInt's reading of config values, and the delayed retry after a failed load.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norrovia.base.ULConfig;
import cn.norrovia.utils.CommonUtils;

import foundation.events.core.EventCenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BaseRulesTest extends AdvHostTest {

    @Test
    public void listenersRunByPriorityUntilOneHandlesTheEvent() {
        List<String> order = new ArrayList<>();
        EventCenter.getInstance().addListener("e", -1, e -> order.add("low"));
        EventCenter.getInstance().addListener("e", 5, e -> order.add("high"));
        EventCenter.getInstance().addListener("e", 5, e -> {
            order.add("high, added later");
            e.handle();
        });
        EventCenter.getInstance().addListener("e", 0, e -> order.add("after the handler"));

        EventCenter.getInstance().dispatch("e", null);

        // The run order is 5, 5, 0, -1. The second listener at 5 handles the event, so the 0 and
        // -1 listeners never run.
        assertEquals(List.of("high", "high, added later"), order);
    }

    @Test
    public void configIntTakesANumberOrANumericString() {
        ULConfig.getInstance().set("n", 15).set("s", " 20 ").set("bad", "x");

        assertEquals(15, CommonUtils.getConfigInt("n", 1));
        // " 20 " gives 20, so surrounding spaces are trimmed; a non-numeric or missing key gives
        // the default.
        assertEquals(20, CommonUtils.getConfigInt("s", 1));
        assertEquals(1, CommonUtils.getConfigInt("bad", 1));
        assertEquals(1, CommonUtils.getConfigInt("missing", 1));
    }

    @Test
    public void failedLoadIsRetriedAfterADelay() {
        configureAdvId(BANNER, "");
        start();
        assertEquals(1, callbacks("reportLoadFailed", "").size());

        // Ten seconds of looper time allow exactly one more attempt; the retry's exact delay is
        // not pinned down here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(2, callbacks("reportLoadFailed", "").size());
    }
}
