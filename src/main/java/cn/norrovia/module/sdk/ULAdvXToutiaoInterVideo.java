/*
 * Loads and shows one full-screen interstitial video ad slot through the ad SDK, keeping at most
 * one loaded ad in fullScreenVideoAd. setReady(true) or onBootstrap runs initAdv, which builds the
 * AdSlot and TTAdNative once per object and then calls requestLoad; loadAd passes this object to
 * the SDK as the listener. onError or a null ad sets state 3, reports the failure and schedules a
 * reload, and a cached video sets state 1. showAdv checks init, state and the held ad before
 * playing. The interaction listener reports the show and the first click, and each close starts
 * the next load.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvStatistics;
import cn.norrovia.base.Logger;
import cn.norrovia.utils.CommonUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * The class is its own FullScreenVideoAdListener, so load results arrive in onError,
 * onFullScreenVideoAdLoad and the two onFullScreenVideoCached methods.
 */
public class ULAdvXToutiaoInterVideo extends ULAdvObjectBase implements TTAdNative.FullScreenVideoAdListener {
    private static final String TAG = "ULAdvXToutiaoInterVideo";
    /**
     * Set true by onDownloadActive and false by onIdle and onDownloadPaused; the other download
     * events leave it unchanged.
     */
    private boolean downloading;
    /**
     * The ad that showAdv plays; each successful load replaces it, and releaseAdvBase sets it to
     * null.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    private AdSlot adSlot;
    /**
     * Limits click reporting to the first click of each show; showAdv resets it before playing.
     */
    private boolean clicked = false;
    private TTAdNative adNative;

    /**
     * The advKey is the simple class name, an underscore and the advId, so advId 123 gives
     * ULAdvXToutiaoInterVideo_123.
     */
    public ULAdvXToutiaoInterVideo(String advId) {
        super(advId,
                ULAdvManager.typeExp.interVideo.name(),
                String.format("%s%s%s", ULAdvXToutiaoInterVideo.class.getSimpleName(), "_", advId));
        setSdkName(ULAdvXToutiao.ADV_TAG);
        setOldAdvType(ULAdvManager.oldTypeExp.fullscreen.name());
    }

    @Override
    protected void initAdv() {
        Activity activity = NorroViaManager.getActivity();
        // These early returns leave initStarted false, so a later setReady(true) or onBootstrap
        // can try again.
        if (activity == null) return;
        if (!sdkInitialized) return;
        if (initStarted) return;
        // The flag is set before any work, so repeated calls build the slot and start the first
        // load only once.
        initStarted = true;
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "initAdv", getAdvId()));
        // Any value other than exactly portrait selects horizontal, including the empty default.
        String screenOrientation = CommonUtils.getConfigString("screen_orientation", "");
        int orientation = screenOrientation.equals("portrait") ?
                TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL;
        // Express mode is on when the key is absent, because the default is 1; only the exact
        // string 1 enables it.
        boolean expressInterVideo = "1".equals(CommonUtils.getConfigString("s_sdk_adv_toutiao_express_intervideo", "1"));
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(getAdvId());
        // Both branches set the same code id, deep link support, image size and orientation; only
        // express mode adds the 500 by 500 accepted view size.
        adSlot = expressInterVideo ?
                builder
                        .setExpressViewAcceptedSize(500, 500) //期望模版广告view的size,单位dp
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(orientation)
                        .build() :
                builder
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(orientation)
                        .build();
        //创建TTAdNative对象,用于调用广告请求接口
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The first load starts here because loadAd needs both adSlot and adNative, and both are
        // set just above.
        requestLoad();
    }

    /**
     * Results come back to this object through onError or onFullScreenVideoAdLoad, and later
     * through onFullScreenVideoCached.
     */
    @Override
    protected void loadAd() {
        //请求广告资源
        adNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onBootstrap() {
        initAdv();
    }

    @Override
    public String getTrackingId(String key) {
        return null;
    }

    @Override
    public void showAdv(JsonObject jsonObject) {
        // initStarted only means that init has begun, not that an ad is ready; the checks below
        // cover readiness. Each refusal logs, sends the event callback and calls notifyShowFailed
        // with the same text.
        if (!initStarted) {
            Logger.w(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendEventCallback("eventShowToutiaoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            notifyShowFailed(jsonObject, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }
        // States 2 and 3 are refused here, and so is any state while no ad is held.
        if (this.advState == 2) {
            Logger.w(TAG, "广告加载中,跳过展示");
            sendEventCallback("eventShowToutiaoAdvCallBack", "广告加载中,跳过展示");
            notifyShowFailed(jsonObject, "广告加载中,跳过展示");
            return;
        }
        // State 3 is set by a failed load, and errorMessage holds that load's message.
        if (this.advState == 3) {
            Logger.w(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEventCallback("eventShowToutiaoAdvCallBack", errorMessage);
            notifyShowFailed(jsonObject, errorMessage);
            return;
        }
        // No ad is held after release, even when the state says ready.
        if (fullScreenVideoAd == null) {
            Logger.w(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEventCallback("eventShowToutiaoAdvCallBack", "广告未加载就绪,直接跳过当前广告展示");
            notifyShowFailed(jsonObject, "广告未加载就绪,直接跳过当前广告展示");
            return;
        }
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "showAdv", getAdvId()));
        // The flag is reset here so that the first click of this show is reported even if an
        // earlier show was clicked.
        clicked = false;
        // The show params must be stored before playing, because the interaction callbacks read
        // getShowParams for every report.
        setShowParams(jsonObject);
        setShowing(true);
        // The activity is fetched again at show time instead of reusing the one from initAdv.
        fullScreenVideoAd.showFullScreenVideoAd(NorroViaManager.getActivity());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setReady(boolean enabled) {
        // false only blocks a future initAdv; it does not undo an init that has already started.
        this.sdkInitialized = enabled;
        if (enabled) {
            initAdv();
        }
    }

    @Override
    public void releaseAdvBase() {
        // After this, showAdv takes its no-ad branch. initStarted and advState keep their values.
        fullScreenVideoAd = null;
        adNative = null;
    }

    @Override
    public JsonObject buildParams(JsonObject jsonObject) {
        return null;
    }

    @Override
    public void closeAdv(JsonValue data) {

    }

    @Override
    public String getAdClassName() {
        return ULAdvXToutiao.class.getSimpleName();
    }

    @Override
    public String getPlacementId(String key) {
        return null;
    }

    @Override
    public void onError(int code, String message) {
        // For example, code 20001 with message timeout gives errCode=20001;errMsg=timeout.
        final String errorInfo = "errCode=" + code + ";errMsg=" + message;
        Logger.w(TAG, "onError:" + errorInfo);
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onError", getAdvId(), errorInfo));
        // The message is stored before state 3 is set, because the state 3 branch of showAdv sends
        // this text to the caller.
        errorMessage = errorInfo;
        setAdvState(3);
        ULAdvManager.clearLoading(getAdvKey());
        ULAdvManager.reportLoadFailed(getAdvKey(), errorInfo);
        // A null ad in onFullScreenVideoAdLoad follows the same steps, with no ad as the message.
        scheduleReload();
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Logger.i(TAG, "onFullScreenVideoAdLoad:");
        if (ad == null) {
            AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onError", getAdvId(), "no ad"));
            errorMessage = "no ad";
            setAdvState(3);
            ULAdvManager.clearLoading(getAdvKey());
            ULAdvManager.reportLoadFailed(getAdvKey(), errorMessage);
            scheduleReload();
            return;
        }
        //获取到广告后的回调
        ULAdvManager.reportLoadSuccess(getAdvKey());
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onFullScreenVideoAdLoad", getAdvId()));
        // advState is not changed here; state 1 is set only when the video has been cached.
        fullScreenVideoAd = ad;

        //设置交互监听
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.i(TAG, "onAdShow: ");
                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdShow", getAdvId()));
                // The params saved by showAdv go with both the success notice and the show report.
                ULAdvManager.resetShowState();
                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                ULAdvManager.reportShow(getAdvKey(), "展示广告成功", null, getShowParams());
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.i(TAG, "onAdVideoBarClick: ");
                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdClick", getAdvId()));
                // Later clicks in the same show are still logged to statistics but are not
                // reported again.
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.reportClick(getAdvKey(), "点击广告", null, getShowParams());
                }
            }

            @Override
            public void onAdClose() {
                Logger.i(TAG, "onAdClose: ");
                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onAdClose", getAdvId()));
                // Playing and showing are cleared, then the next load is requested before the
                // close is passed on, so every close starts a reload.
                ULAdvManager.resetAdPlaying();
                setShowing(false);
                requestLoad();
                ULAdvManager.onAdvClose(getAdvKey(), getShowParams());
            }

            @Override
            public void onVideoComplete() {
                Logger.i(TAG, "onVideoComplete: ");
                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onVideoComplete", getAdvId()));
            }

            @Override
            public void onSkippedVideo() {
                Logger.i(TAG, "onSkippedVideo: ");
            }
        });
        //设置下载的回调
        if (ad.getInteractionType() == TTAdConstant.InteractionType.DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Logger.i(TAG, "showFullVideoAdv----onIdle: 点击下载");
                    downloading = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.i(TAG, "showFullVideoAdv----onDownloadActive: 下载中，点击下载区域暂停");
                    downloading = true;
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.i(TAG, "showFullVideoAdv----onDownloadPaused: 下载暂停，点击下载区域继续");
                    // Only pause and failure show a toast on the current activity; the other
                    // download events only log.
                    CommonUtils.showToast(NorroViaManager.getActivity(), "下载暂停，点击下载区域继续");
                    downloading = false;
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.w(TAG, "showFullVideoAdv----onDownloadFailed: 下载失败，点击下载区域重新下载");
                    CommonUtils.showToast(NorroViaManager.getActivity(), "下载失败，点击下载区域重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.i(TAG, "showFullVideoAdv----onDownloadFinished: 下载完成");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.i(TAG, "showFullVideoAdv----onInstalled: 安装完成，点击下载区域打开");
                }
            });
        }
    }

    /**
     * This no-argument callback only logs; the state changes only in the overload that receives
     * the ad.
     */
    @Override
    public void onFullScreenVideoCached() {
        Logger.i(TAG, "onFullScreenVideoCached");
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onFullScreenVideoCached", getAdvId()));
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        Logger.i(TAG, "onFullScreenVideoCached:" + ad.getFullVideoAdType());
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onFullScreenVideoCached", getAdvId()));
        // With state 1 and an ad held, showAdv passes all of its checks.
        setAdvState(1);
    }
}
