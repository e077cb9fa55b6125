/*
 * Wraps the SDK's interstitial express ad, loaded only on demand. initAdv merely sets state 1 and
 * loadAd is empty, so each showAdv builds a fresh AdSlot and loader and requests the ad.
 * onNativeExpressAdLoad keeps the first ad, wires its callbacks and renders it, and
 * onRenderSuccess displays it on the activity at once. Show success is reported from the SDK's
 * onAdShow and the close from onAdDismiss. A load error, an empty list or a render failure clears
 * the showing flag and reports a show failure against the parameters stored by showAdv.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;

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

public class ULAdvXToutiaoInter extends ULAdvObjectBase implements TTAdNative.NativeExpressAdListener {
    private static final String TAG = "ULAdvXToutiaoInter";

    // ad
    private TTAdNative adNative;
    /**
     * Rebuilt on every showAdv, since orientation and size are read at show time.
     */
    private AdSlot adSlot;
    private TTNativeExpressAd expressAd;

    // 是否正在下载中
    private boolean downloading = false;
    // 是否点击广告
    private boolean clicked = false;

    /**
     * Besides the key "ULAdvXToutiaoInter_" plus the id, the constructor also records the old type
     * name "interstitial".
     */
    public ULAdvXToutiaoInter(String advId) {
        super(advId, ULAdvManager.typeExp.inter.name(),
                String.format("%s%s%s", ULAdvXToutiaoInter.class.getSimpleName(), "_", advId));
        setSdkName(ULAdvXToutiao.ADV_TAG);
        setOldAdvType(ULAdvManager.oldTypeExp.interstitial.name());
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onBootstrap() {
        initAdv();
    }

    /**
     * Destroys the ad and drops the loader directly on the calling thread, without posting to the
     * UI thread.
     */
    @Override
    public void releaseAdvBase() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        adNative = null;
    }


    /**
     * Left empty because the request is made inside showAdv.
     */
    @Override
    protected void loadAd() {

    }

    /**
     * Because every load starts from showAdv, a load error is also a show failure. It clears the
     * showing flag and notifies the failure with the parameters stored by that showAdv call.
     */
    @Override
    public void onError(int code, String desc) {
        String errorInfo = "errCode=" + code + ";errMsg=" + desc;

        Logger.error(TAG, "onError:" + errorInfo);

        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "initAdv", "onError", getAdvId(), errorInfo));

        errorMessage = errorInfo;

        // 结束展示标记
        setShowing(false);

        // 广告发生错误
        ULAdvManager.onAdvError(getAdvKey());

        // 回调错误信息
        sendEventCallback("eventShowToutiaoAdvCallBack", errorMessage);

        // 上报插屏广告加载错误
        ULAdvManager.reportLoadFailed(getAdvKey(), errorInfo);

        // 通知展示失败
        notifyShowFailed(getShowParams(), errorInfo);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Logger.info(TAG, "onNativeExpressAdLoad");
        // A null or empty list takes the same failure path as onError, with the message "no ad".
        if (ads == null || ads.size() == 0) {

            AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "initAdv", "onError", getAdvId(), "no ad"));

            errorMessage = "no ad";

            // 结束展示标记
            setShowing(false);

            // 广告发生错误
            ULAdvManager.onAdvError(getAdvKey());

            // 回调错误信息
            sendEventCallback("eventShowToutiaoAdvCallBack", errorMessage);

            // 上报插屏广告加载错误
            ULAdvManager.reportLoadFailed(getAdvKey(), errorMessage);

            // 通知展示失败
            notifyShowFailed(getShowParams(), errorMessage);
            return;
        }

        ULAdvManager.reportLoadSuccess(getAdvKey());

        // The previous ad is destroyed before being replaced, so only one SDK ad is held at a
        // time.
        if (expressAd != null) expressAd.destroy();
        expressAd = ads.get(0);
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Logger.info(TAG, "onAdDismiss:");

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdClose", getAdvId()));

                // A dismiss ends the show; this is the only path that reports a close, since
                // closeAdv does nothing.
                setShowing(false);
                // 上报广告被关闭
                ULAdvManager.onAdvClose(getAdvKey(), getShowParams());
            }

            @Override
            public void onAdShow(View view, int type) {
                // Show success is reported only once the SDK has actually displayed the ad.
                Logger.info(TAG, "onAdShow:");

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdShow", getAdvId()));

                // 上报展示广告成功
                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                ULAdvManager.reportShow(getAdvKey(), "展示广告成功", null, getShowParams());
            }

            @Override
            public void onAdClicked(View view, int type) {
                Logger.info(TAG, "onAdClicked:");

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdClick", getAdvId()));

                // Reset by each showAdv, so at most one click is reported per show.
                if (!clicked) {
                    clicked = true;
                    // 上报点击广告
                    ULAdvManager.reportClick(getAdvKey(), "点击广告", null, getShowParams());
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info(TAG, "showNormalInterAdv----onRenderSuccess:");

                // The ad is displayed the moment rendering succeeds, so loading, rendering and
                // showing form a single flow after showAdv.
                expressAd.showInteractionExpressAd(NorroViaManager.getActivity());
            }

            // The load has already been reported as successful, so a render failure calls
            // notifyShowFailed but not reportLoadFailed.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                String errorInfo = "code=" + code + ";msg:" + msg;
                Logger.error(TAG, "onRenderFail:" + errorInfo);

                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onRenderFail", getAdvId(), errorInfo));

                errorMessage = errorInfo;

                // 结束展示标记
                setShowing(false);

                // 广告发生错误
                ULAdvManager.onAdvError(getAdvKey());

                // 回调错误信息
                sendEventCallback("eventShowToutiaoAdvCallBack", errorMessage);

                // 通知展示失败
                notifyShowFailed(getShowParams(), errorInfo);
            }
        });

        // dislike
        expressAd.setDislikeCallback(NorroViaManager.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                Logger.info(TAG, "onCancel");
            }

            @Override
            public void onSelected(int option, String str, boolean fromCallback) {
                Logger.info(TAG, "onSelected:" + option + "; " + str);
            }

            @Override
            public void onShow() {
                Logger.info(TAG, "onShow");
            }
        });

        // 下载类广告
        if (expressAd.getInteractionType() == TTAdConstant.InteractionType.DOWNLOAD) {
            // downloading is true while a download is active and false when paused or idle; a
            // failure leaves it unchanged.
            expressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.info(TAG, "showNormalInterAdv----onDownloadActive:下载中");
                    downloading = true;
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.info(TAG, "showNormalInterAdv----onDownloadPaused:下载暂停");
                    downloading = false;
                    CommonUtils.showToast(NorroViaManager.getActivity(), "下载暂停，点击下载区域继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.info(TAG, "showNormalInterAdv----onDownloadFailed:下载失败");
                    CommonUtils.showToast(NorroViaManager.getActivity(), "下载失败");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.info(TAG, "showNormalInterAdv----onDownloadFinished:下载完成");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.info(TAG, "showNormalInterAdv----onInstalled:安装完成");
                }

                @Override
                public void onIdle() {
                    Logger.info(TAG, "showNormalInterAdv----onIdle:点击开始下载");

                    downloading = false;
                }
            });
        }
        // The result arrives through onRenderSuccess, which shows the ad, or onRenderFail.
        expressAd.render();
    }

    /**
     * There is no advState check. Each call resets the click flag, stores the parameters, marks
     * the ad as showing and starts a fresh request with a new loader.
     */
    @Override
    public void showAdv(JsonObject object) {

        final Activity activity = NorroViaManager.getActivity();
        if (activity == null) {

            AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "showAdv", "主activity未创建，无法展示插屏广告", getAdvId()));

            Logger.error(TAG, "主activity未创建，无法展示插屏广告");
            ULAdvManager.onShowFailed(getAdvKey(), "主activity未创建，无法展示插屏广告", object);
            return;
        }

        // With no landscape override the height stays 0, e.g. a 1080 px screen at density 3
        // requests 360 by 0.
        float width = 0;
        float height = 0;

        if (!sdkInitialized) {
            Logger.error(TAG, "sdk未初始化，或初始化失败");
            ULAdvManager.onShowFailed(getAdvKey(), "sdk未初始化，或初始化失败", object);
            return;
        }

        // The show request is reported before loading begins, so it is counted even when the load
        // later fails.
        ULAdvManager.reportShowRequest(getAdvKey());

        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "showAdv", getAdvId()));

        clicked = false;
        setShowParams(object);

        // The ad is marked as showing before it loads. Each failure callback clears the flag
        // again, and onAdDismiss clears it after a successful show.
        setShowing(true);

        // Horizontal unless the config says "portrait". Any other or missing value keeps horizontal.
        int orientation = TTAdConstant.HORIZONTAL;
        String screenOrientation = CommonUtils.getConfigString("screen_orientation", "");
        if (screenOrientation.equals("portrait")) {
            orientation = TTAdConstant.VERTICAL;
        }

        float windowWidth = CommonUtils.getScreenWidth(NorroViaManager.getActivity());
        float density = NorroViaManager.getActivity().getResources().getDisplayMetrics().density;

        width = windowWidth / density;

        if (CommonUtils.isLandscape(NorroViaManager.getActivity())) {
            // In landscape the requested size is fixed at 300 by 250, whatever the screen size.
            width = 300;
            height = 250;
        }

        adSlot = new AdSlot.Builder()
                .setCodeId(getAdvId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .setOrientation(orientation)
                .build();

        // A new loader is created for each show; releaseAdvBase drops the latest one.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadInteractionExpressAd(adSlot, this);
    }

    @Override
    public void onResume() {

    }


    @Override
    public String getTrackingId(String key) {
        return null;
    }

    @Override
    public String getPlacementId(String key) {
        return null;
    }

    @Override
    public String getAdClassName() {
        return ULAdvXToutiao.class.getSimpleName();
    }

    /**
     * The ad is marked ready as soon as the SDK is, because nothing is preloaded.
     */
    @Override
    protected void initAdv() {
        setAdvState(1);
    }

    /**
     * Stores the SDK state; showAdv refuses to run while it is false.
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

    /**
     * Left empty because the interstitial is closed by the SDK, which reports it through
     * onAdDismiss.
     */
    @Override
    public void closeAdv(JsonValue object) {

    }

}
