/*
 * Covers the host-facing edges: a show with an unknown param, NorroViaManager.onDestroy, and an ad
 * answer that arrives after release.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import cn.norrovia.base.NorroViaManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HostLifecycleTest extends AdvHostTest {

    @Test
    public void showWithoutAnAdObjectOnlyShowsTheToast() {
        start();
        int before = callbacks.size();

        show("Banner", "unknown");

        assertEquals("该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用", ShadowToast.getTextOfLatestToast());
        // Compares counts instead of asserting an empty list, since start() has already recorded
        // load callbacks.
        assertEquals(before, callbacks.size());
    }

    @Test
    public void destroyRemovesTheBannerAndReleasesTheOthers() {
        start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int withBanner = content.getChildCount();
        show("Inter", INTER);
        Dialog interDialog = ShadowDialog.getLatestDialog();
        assertTrue(interDialog.isShowing());

        NorroViaManager.onDestroy();
        idle();

        // onDestroy has taken the banner container out of content and dismissed the inter dialog.
        assertEquals(withBanner - 1, content.getChildCount());
        assertFalse(interDialog.isShowing());
    }

    @Test
    public void aBannerRenderedAfterReleaseIsDroppedAndAReleasedVideoRefusesToShow() {
        NorroViaManager.init(activity);
        // Stops once the video has loaded, leaving the banner's render task still queued until
        // after onDestroy.
        runUntil(() -> !callbacks("reportLoadSuccess", INTER_VIDEO).isEmpty());

        NorroViaManager.onDestroy();
        // The banner's render answers now, after its container is gone.
        idle();
        show("InterVideo", INTER_VIDEO);

        // After release the video counts as not loaded, even though it loaded earlier.
        assertEquals("广告未加载就绪,直接跳过当前广告展示", last("onShowFailed").getString("msg", ""));
    }
}
