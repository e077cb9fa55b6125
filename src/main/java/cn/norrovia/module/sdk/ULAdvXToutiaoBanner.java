/*
 * Wraps the SDK's banner express ad as a preloaded, reusable ad object. Once the SDK is ready and
 * an activity exists, setReady or onBootstrap reaches initAdv, which builds the AdSlot, the loader
 * and a bottom-anchored container, then calls requestLoad. loadAd hides the container and asks the
 * SDK for a banner with this object as listener. onNativeExpressAdLoad keeps the first ad and
 * renders it, and onRenderSuccess places its view in the container and sets state 1. showAdv only
 * makes the container visible, while every load or render failure sets state 3 and calls
 * scheduleReload.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvStatistics;
import cn.norrovia.base.Logger;
import cn.norrovia.utils.CommonUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.List;

public class ULAdvXToutiaoBanner extends ULAdvObjectBase implements TTAdNative.NativeExpressAdListener {
    private static final String TAG = "ULAdvXToutiaoBanner";

    // ad
    private TTAdNative adNative;
    /**
     * Built once in initAdv and reused unchanged by every loadAd call.
     */
    private AdSlot adSlot;
    /**
     * The single live ad; any earlier one is destroyed when a new list arrives, and releaseBanner
     * destroys the last.
     */
    private TTNativeExpressAd expressAd;

    // container
    private RelativeLayout bannerContainer;

    /**
     * Reset by each showAdv, so reportClick fires at most once per show however many clicks the
     * SDK delivers.
     */
    private boolean clicked = false;

    // 默认30秒刷新一次
    private static final int DEFAULT_REFRESH_INTERVAL = 30 * 1000;
    // 是否正在下载中
    private boolean downloading = false;

    /**
     * The third super argument becomes "ULAdvXToutiaoBanner_" plus the id, e.g. advId "123" gives
     * "ULAdvXToutiaoBanner_123".
     */
    public ULAdvXToutiaoBanner(String advId) {
        super(advId, ULAdvManager.typeExp.banner.name(),
                String.format("%s%s%s", ULAdvXToutiaoBanner.class.getSimpleName(), "_", advId));
        setSdkName(ULAdvXToutiao.ADV_TAG);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onBootstrap() {
        initAdv();
    }

    @Override
    public void releaseAdvBase() {
        releaseBanner();
    }

    @Override
    protected void initAdv() {
        final Activity activity = NorroViaManager.getActivity();
        if (activity == null) return;

        if (!sdkInitialized) return; // 初始化是否成功

        // initStarted is set only after the activity and SDK checks pass, so an early call can be
        // retried later. Once set, later calls from setReady or onBootstrap return here, so the
        // container is added to the activity only once.
        if (initStarted) return; // 是否正在广告初始化中
        initStarted = true;

        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "initAdv", getAdvId()));

        // The express width is in dp: screen pixels divided by density, e.g. 1080 px at density 3
        // gives 360. In landscape the screen height is divided instead.
        float windowWidth = CommonUtils.getScreenWidth(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        float width = windowWidth / density;

        if (CommonUtils.isLandscape(NorroViaManager.getActivity())) {
            width = CommonUtils.getScreenHeight(activity) / activity.getResources().getDisplayMetrics().density;
        }

        // Asks for one ad whose express view is the computed width by 60 dp.
        adSlot = new AdSlot.Builder()
                .setCodeId(getAdvId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 60)
                .setImageAcceptedSize(600, 90)
                .build();

        adNative = TTAdSdk.getAdManager().createAdNative(activity);

        // The container spans the full width and is pinned to the bottom of the activity content;
        // the banner view is later centred inside it.
        bannerContainer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        activity.addContentView(bannerContainer, params);

        requestLoad();
    }

    @Override
    protected void loadAd() {
        // The container stays GONE after every load; only showBanner makes it visible, so a
        // reloaded banner appears only on the next showAdv.
        bannerContainer.setVisibility(View.GONE);
        adNative.loadBannerExpressAd(adSlot, this);
    }

    /**
     * A load failure records the message for showAdv to pass on, reports it, sets state 3 so
     * showAdv refuses, hides the container and schedules another attempt.
     */
    @Override
    public void onError(int code, String desc) {
        String errorInfo = "errCode=" + code + ";errMsg=" + desc;
        Logger.error(TAG, "onError:" + errorInfo);

        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdFailed", getAdvId(), errorInfo));

        errorMessage = errorInfo;

        ULAdvManager.reportLoadFailed(getAdvKey(), errorMessage);

        // 设置错误
        setAdvState(3);

        hideBanner();
        scheduleReload();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list is handled like onError, with the message "no ad".
        if (ads == null || ads.size() == 0) {
            Logger.error(TAG, "onNativeExpressAdLoad:no ad");

            AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onNativeExpressAdLoad", getAdvId(), "no ad"));

            errorMessage = "no ad";
            ULAdvManager.reportLoadFailed(getAdvKey(), errorMessage);
            // 设置错误
            setAdvState(3);

            hideBanner();
            scheduleReload();
            return;
        }

        ULAdvManager.reportLoadSuccess(getAdvKey());

        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onNativeExpressAdLoad", getAdvId()));

        // The previous ad is destroyed before being replaced, so only one SDK ad is held at a
        // time.
        if (expressAd != null) expressAd.destroy();
        expressAd = ads.get(0);

        // The refresh time is read from config in milliseconds, defaulting to 30000 (30 s), and is
        // handed to the SDK's slide interval.
        final int interval = CommonUtils.getConfigInt("s_sdk_adv_toutiao_banner_refresh_time", DEFAULT_REFRESH_INTERVAL);
        expressAd.setSlideIntervalTime(interval);
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.info(TAG, "onAdClicked");

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdClick", getAdvId()));

                if (!clicked) {
                    clicked = true;
                    // 上报点击广告
                    ULAdvManager.reportClick(getAdvKey(), "点击广告", null, getShowParams());
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info(TAG, "onAdShow");

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdShow", getAdvId()));
            }

            // Unlike a load failure, this reports onAdvError instead of reportLoadFailed and
            // leaves the container's visibility unchanged.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                String errorInfo = "code=" + code + ";msg:" + msg;
                Logger.info(TAG, "onRenderFail:" + errorInfo);

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onRenderFail", getAdvId(), errorInfo));

                errorMessage = errorInfo;
                // 设置错误
                setAdvState(3);

                // 广告发生错误
                ULAdvManager.onAdvError(getAdvKey());
                scheduleReload();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info(TAG, "onRenderSuccess");

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onRenderSuccess", getAdvId()));
                // 设置成功
                setAdvState(1);
                // State is set to 1 before this check, so after releaseBanner has cleared the
                // container the ad counts as ready but no view is added.
                if (bannerContainer == null) return;

                // 移除之前添加的所有view
                bannerContainer.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerContainer.addView(view, params);
            }
        });
        expressAd.setDislikeCallback(NorroViaManager.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                Logger.info(TAG, "onCancel");
            }

            // Choosing a dislike reason removes the banner, marks it not showing, starts a new
            // load and reports the close with the last show parameters.
            @Override
            public void onSelected(int option, String str, boolean fromCallback) {
                Logger.info(TAG, "onSelected:" + option + "; " + str);

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onSelected", getAdvId()));
                // 用户选择不喜欢原因后，移除广告展示
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                }

                setShowing(false);
                requestLoad();
                ULAdvManager.onAdvClose(getAdvKey(), getShowParams());
            }

            @Override
            public void onShow() {
                Logger.info(TAG, "onShow");
            }
        });
        // The download listener is attached only to download-type ads. downloading becomes true
        // while active and false when paused, and a failure leaves it unchanged.
        if (expressAd.getInteractionType() == TTAdConstant.InteractionType.DOWNLOAD) {//判断用户点击广告是否应该触发应用下载
            expressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.info(TAG, "onDownloadActive");
                    downloading = true;
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.info(TAG, "onDownloadPaused");
                    CommonUtils.showToast(NorroViaManager.getActivity(), "下载暂停，点击图片继续");
                    downloading = false;
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.info(TAG, "onDownloadFailed");
                    CommonUtils.showToast(NorroViaManager.getActivity(), "下载失败，点击图片重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.info(TAG, "onDownloadFinished");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.info(TAG, "onInstalled");
                }

                @Override
                public void onIdle() {
                    Logger.info(TAG, "onIdle");
                }
            });
        }
        // The outcome arrives through onRenderSuccess or onRenderFail above.
        expressAd.render();
    }

    /**
     * Only states 2 (loading) and 3 (error) are refused. Any other state, such as 1 after a
     * render, goes on to show. State 3 passes the stored errorMessage to the callbacks.
     */
    @Override
    public void showAdv(JsonObject object) {
        if (!initStarted) {
            Logger.error(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendEventCallback("eventShowToutiaoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            notifyShowFailed(object, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }

        if (advState == 2) {
            Logger.error(TAG, "广告加载中,跳过展示");
            sendEventCallback("eventShowToutiaoAdvCallBack", "广告加载中,跳过展示");
            notifyShowFailed(object, "广告加载中,跳过展示");
            return;
        }

        if (advState == 3) {
            Logger.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEventCallback("eventShowToutiaoAdvCallBack", errorMessage);
            notifyShowFailed(object, errorMessage);
            return;
        }

        setShowParams(object);

        clicked = false;
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "showAdv", getAdvId()));

        showBanner();
    }

    /**
     * bringToFront raises the container above views added to the content later. Show success is
     * reported as soon as the container becomes visible, not on the SDK's onAdShow.
     */
    private void showBanner() {

        bannerContainer.bringToFront();
        bannerContainer.setVisibility(View.VISIBLE);

        setShowing(true);

        ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowParams());

        ULAdvManager.reportShow(getAdvKey(), "展示广告成功", null, getShowParams());
    }

    /**
     * The container is hidden only when the object is flagged as showing; a null container is
     * ignored.
     */
    private void hideBanner() {
        if (bannerContainer != null) {
            if (isShowing()) {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The close is always reported with result 1, even if the banner was not showing.
     */
    @Override
    public void closeAdv(JsonValue object) {
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "closeAdv", getAdvId()));

        hideBanner();

        setShowing(false);
        ULAdvManager.onAdvClose(getAdvKey(), getShowParams());
        ULAdvManager.sendCloseResult(object, 1, "关闭广告");
    }

    private void releaseBanner() {
        // View removal must run on the UI thread. This requires NorroViaManager.getActivity() to be
        // non-null when called.
        NorroViaManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is destroyed and the container detached from its parent. Setting the
                // field to null makes a later onRenderSuccess return without adding a view.
                if (expressAd != null) {
                    expressAd.destroy();
                    expressAd = null;
                }

                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                    bannerContainer.removeAllViewsInLayout();

                    ViewGroup parent = (ViewGroup) bannerContainer.getParent();
                    if (parent != null) {
                        parent.removeView(bannerContainer);
                    }
                }
                bannerContainer = null;
            }
        });
    }

    @Override
    public void onResume() {

    }


    /**
     * The flag is stored on every call, but the initStarted guard means repeated true values start
     * initialisation only once.
     */
    @Override
    public void setReady(boolean enabled) {
        sdkInitialized = enabled;
        if (sdkInitialized) {
            initAdv();
        }
    }

    @Override
    public JsonObject buildParams(JsonObject object) {
        return null;
    }

    @Override
    public String getTrackingId(String key) {
        return null;
    }

    @Override
    public String getPlacementId(String key) {
        return null;
    }

    /**
     * Returns the name of the shared ULAdvXToutiao class, not this class.
     */
    @Override
    public String getAdClassName() {
        return ULAdvXToutiao.class.getSimpleName();
    }
}
