/*
 * Exercises the banner through the host. The banner container is taken as the last child of the
 * activity's content view, and the ad view as its first child. Tests cover a show with params, one
 * click report per show, the dislike path that reloads, the close action, and refusals before init
 * and after a failed load.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

public class BannerTest extends AdvHostTest {

    private RelativeLayout bannerContainer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the SDK adding its container last during start(); any view added to content
        // afterwards would be returned instead.
        return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private View adView() {
        return bannerContainer().getChildAt(0);
    }

    @Test
    public void showMakesTheBannerVisibleAndReportsWithTheShowParams() {
        start();
        assertEquals(View.GONE, bannerContainer().getVisibility());

        show("Banner", BANNER, new JsonObject().set("scene", "home"));

        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
        assertEquals("home", last("onShowSuccess").get("params").asObject().getString("scene", ""));
        assertEquals("home", last("reportShow").get("params").asObject().getString("scene", ""));
    }

    @Test
    public void clickIsReportedOncePerShow() {
        start();
        show("Banner", BANNER);
        // The second click within one show adds no report; counting starts over only with the next
        // show.
        adView().performClick();
        adView().performClick();
        assertEquals(1, callbacks("reportClick").size());

        show("Banner", BANNER);
        adView().performClick();
        assertEquals(2, callbacks("reportClick").size());
    }

    @Test
    public void dislikeRemovesTheAdReportsTheCloseAndLoadsAgain() {
        start();
        show("Banner", BANNER);

        ((ViewGroup) adView()).getChildAt(1).performClick();

        // The click above hit the ad view's second child, taken as its dislike control. The
        // container is now empty and one close has been reported.
        assertEquals(0, bannerContainer().getChildCount());
        assertEquals(1, callbacks("onAdvClose").size());
        // The new load has not answered yet: a show now is refused.
        show("Banner", BANNER);
        assertEquals("广告加载中,跳过展示", last("onShowFailed").getString("msg", ""));
        idle();
        assertEquals(2, callbacks("reportLoadSuccess", BANNER).size());
    }

    @Test
    public void closeActionHidesTheBannerAndReportsTheClose() {
        start();
        show("Banner", BANNER);

        show("Banner", BANNER, new JsonObject().set("action", "close"));

        assertEquals(View.GONE, bannerContainer().getVisibility());
        assertEquals(1, callbacks("onAdvClose").size());
        assertEquals(1, last("sendCloseResult").getInt("code", 0));
        assertEquals("关闭广告", last("sendCloseResult").getString("msg", ""));
    }

    @Test
    public void showIsRefusedBeforeInitAndAfterAFailedLoadWithItsMessage() {
        configureAdvId(BANNER, "");
        // init without idle: the SDK's ad objects are not set up yet, so the first show is refused
        // with the not-created message.
        NorroViaManager.init(activity);
        show("Banner", "");
        assertEquals("广告对象还未创建，初始化还未完成,无法展示广告", last("onShowFailed").getString("msg", ""));

        // This time show() idles the looper, so the load with an empty code id has failed. The
        // same error text reaches reportLoadFailed, onShowFailed and the other callback event.
        show("Banner", "");

        assertEquals("errCode=40006;errMsg=code id is empty", last("reportLoadFailed").getString("msg", ""));
        assertEquals("errCode=40006;errMsg=code id is empty", last("onShowFailed").getString("msg", ""));
        assertEquals("errCode=40006;errMsg=code id is empty", moduleCheck.get(moduleCheck.size() - 1));
        assertNull(last("onShowSuccess"));
    }
}
