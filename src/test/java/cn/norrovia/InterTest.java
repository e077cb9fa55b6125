/*
 * Follows the interstitial: it loads only when shown, renders into a Dialog, reports one click per
 * show and reports the close on dismissal. The failure cases are an empty code id, a finishing
 * activity and a show before the SDK is ready.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import cn.norrovia.base.NorroViaManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InterTest extends AdvHostTest {

    @Test
    public void showLoadsRendersAndShowsTheAd() {
        start();

        show("Inter", INTER);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, callbacks("reportShowRequest", INTER).size());
        // Exactly one load, because nothing of this type was loaded at start().
        assertEquals(1, callbacks("reportLoadSuccess", INTER).size());
        assertEquals(1, callbacks("onShowSuccess", INTER).size());
        assertEquals(1, callbacks("reportShow", INTER).size());
    }

    @Test
    public void clickIsReportedOnceAndDismissalReportsTheClose() {
        start();
        show("Inter", INTER);
        Dialog dialog = ShadowDialog.getLatestDialog();

        clickAd(dialog);
        clickAd(dialog);
        assertEquals(1, callbacks("reportClick", INTER).size());

        dialog.dismiss();
        // Checked only after idle(), so work posted by the dismissal has run.
        idle();
        assertEquals(1, callbacks("onAdvClose", INTER).size());
    }

    @Test
    public void loadWithAnEmptyCodeIdIsReportedWithItsMessage() {
        configureAdvId(INTER, "");
        start();
        show("Inter", "");
        assertEquals("errCode=40006;errMsg=code id is empty", last("reportLoadFailed").getString("msg", ""));
        assertEquals("errCode=40006;errMsg=code id is empty", last("onShowFailed").getString("msg", ""));
        assertEquals(1, callbacks("onAdvError").size());
    }

    @Test
    public void renderFailureIsReportedWithItsMessage() {
        start();
        // A finishing activity makes the render fail, not the load. So there is no
        // reportLoadFailed, and the render's error text goes to onShowFailed and to the other
        // callback event.
        activity.finish();

        show("Inter", INTER);

        assertEquals("code=40020;msg:activity is finishing", last("onShowFailed").getString("msg", ""));
        assertEquals("code=40020;msg:activity is finishing", moduleCheck.get(moduleCheck.size() - 1));
        assertNull(last("onShowSuccess"));
        assertTrue(callbacks("reportLoadFailed").isEmpty());
    }

    @Test
    public void showBeforeTheSdkIsReadyFails() {
        // No idle after init: the SDK is not ready yet, so the show fails before any
        // reportShowRequest.
        NorroViaManager.init(activity);

        show("Inter", INTER);

        assertEquals("sdk未初始化，或初始化失败", callbacks("onShowFailed", INTER).get(0).getString("msg", ""));
        assertTrue(callbacks("reportShowRequest").isEmpty());
    }

    /**
     * The ad view is taken as the first child of the dialog's content view.
     */
    private static void clickAd(Dialog dialog) {
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }
}
