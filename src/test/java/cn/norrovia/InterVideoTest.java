/*
 * Covers the full-screen video, which loads at start(). It tests a cached show in a Dialog and one
 * click report. It also tests the reload on close, which refuses shows until it answers, and the
 * refusal after a failed load.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InterVideoTest extends AdvHostTest {

    @Test
    public void cachedVideoShowsReportsOneClickAndLoadsAgainOnClose() {
        start();
        assertEquals(1, callbacks("reportLoadSuccess", INTER_VIDEO).size());

        show("InterVideo", INTER_VIDEO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, callbacks("onShowSuccess", INTER_VIDEO).size());

        ViewGroup videoView = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The video view's second child is clicked; repeat clicks within one show add no report.
        videoView.getChildAt(1).performClick();
        videoView.getChildAt(1).performClick();
        assertEquals(1, callbacks("reportClick", INTER_VIDEO).size());

        dialog.dismiss();
        // Up to the dismissal only: the new load it starts has not answered yet.
        runUntil(() -> !callbacks("onAdvClose", INTER_VIDEO).isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals(1, callbacks("onAdvClose", INTER_VIDEO).size());
        // This show idles the looper only after being refused, so the pending reload answers
        // afterwards, making two load successes.
        show("InterVideo", INTER_VIDEO);
        assertEquals("广告加载中,跳过展示", last("onShowFailed").getString("msg", ""));
        assertEquals(2, callbacks("reportLoadSuccess", INTER_VIDEO).size());
    }

    @Test
    public void showAfterAFailedLoadIsRefusedWithItsMessage() {
        configureAdvId(INTER_VIDEO, "");
        start();

        // With the advId emptied, the show param must be "" for the ad object to be found.
        show("InterVideo", "");

        assertEquals("errCode=40006;errMsg=code id is empty", last("reportLoadFailed").getString("msg", ""));
        assertEquals("errCode=40006;errMsg=code id is empty", last("onShowFailed").getString("msg", ""));
        assertTrue(callbacks("onShowSuccess").isEmpty());
    }
}
