/*
 * Connects the TTAdSdk ad library to the module's ad framework. onInitModule registers show-ad
 * event listeners, creates a shared AdvBridge and starts the SDK. The SDK's init callback passes
 * the result to each ad object registered under this class name, then dispatches
 * eventULAdvXToutiaoInitiated on the main thread. Show events go to ad instances that ULAdvManager
 * finds by a tag built from the ad type and the event's param field.
 */
package cn.norrovia.module.sdk;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.Logger;
import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.AdvInstance;
import cn.norrovia.base.adv.AdvBridge;
import cn.norrovia.base.adv.AdvStatistics;
import cn.norrovia.utils.CommonUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.eclipsesource.json.JsonObject;

import foundation.events.core.EventCenter;
import foundation.events.core.EventData;

import java.util.ArrayList;

public class ULAdvXToutiao extends ULAdvBase {

    private static final String TAG = "ULAdvXToutiao";
    /**
     * Static, so one bridge is shared across instances. It stays null until onInitModule runs.
     */
    private static AdvBridge advBridge;

    public static final String ADV_TAG = "ULXToutiaoAdv";
    public static final String NATIVE_ADV_TAG = "ULXToutiaoNativeAdv";

    private void createAdvBridge() {
        advBridge = new AdvBridge();

    }

    public static AdvBridge getAdvBridge() {
        return advBridge;
    }

    private void initSdk() {
        Logger.log(TAG, "initSdk");

        String appId = CommonUtils.getString(ULConfig.getInstance(), "s_sdk_adv_toutiao_appid", "");
        String appName = CommonUtils.getString(ULConfig.getInstance(), "app_name", "");

        // Defaults to 1, in which case a controller denies location, phone state, Wi-Fi state and
        // alist. Any other value passes a null controller to the builder.
        int forbidUserInfo = CommonUtils.getConfigInt("i_sdk_adv_xtoutiao_forbid_user_info", 1);
        TTCustomController customController = null;
        if (forbidUserInfo == 1) {
            customController = new TTCustomController() {
                @Override
                public boolean isCanUseLocation() {
                    return false;
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }

                @Override
                public boolean isCanUseWifiState() {
                    return false;
                }

                @Override
                public boolean alist() {
                    return false;
                }
            };
        }

        TTAdSdk.init(ULApplication.getApplication(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false)
                        .appName(appName)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .directDownloadNetworkType(4, 5)
                        .customController(customController)
                        .supportMultiProcess(false)
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Logger.log(TAG, "initSdk:success");
                        // Results reach the ad objects before the initiated event is posted, on
                        // success and on failure alike.
                        setInitResult(true);
                        notifyInitDone();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Logger.log(TAG, "initSdk:fail:code=" + code + ";msg=" + msg);
                        setInitResult(false);
                        notifyInitDone();
                    }
                });

        // Runs right after init is requested, without waiting for the callback, and logs and
        // submits the SDK version.
        Logger.log(TAG, "onInitModule----当前sdk版本号为：" + TTAdSdk.getAdManager().getSDKVersion());
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(TAG, "onInitModule", "当前sdk版本号为：" + TTAdSdk.getAdManager().getSDKVersion(), appId));

    }

    private void notifyInitDone() {
        // Posting to the main looper makes the dispatch run on the UI thread, whatever thread the
        // SDK calls back on.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener added here only marks the event handled, and the event is then
                // dispatched with null data.
                EventCenter.getInstance().addListener("eventULAdvXToutiaoInitiated", -1, new EventData.EventListener() {
                    @Override
                    public void onEvent(EventData eventData) {
                        eventData.handle();

                    }
                });

                EventCenter.getInstance().dispatch("eventULAdvXToutiaoInitiated", null);
            }
        });
    }

    @Override
    public void onInitModule() {
        Logger.log(TAG, "onInitModule!");

        // Listeners and the bridge are set up before initSdk, so both exist when the init callback
        // runs.
        registerListeners();
        createAdvBridge();

        initSdk();
    }

    @Override
    public void registerListeners() {
        // One listener is registered per type, for example eventShowXToutiaoVideoAdv for Video.
        String[] advTypes = {"Inter", "Video", "Banner", "InterVideo", "NativeInter", "NativeBanner", "NativeEmbed"};
        for (String advType : advTypes) {
            EventCenter.getInstance().addListener("eventShowXToutiao" + advType + "Adv", -1, new EventData.EventListener() {
                @Override
                public void onEvent(EventData eventData) {
                    eventData.handle();

                    // Event data must be a JsonObject, and the param field defaults to an empty
                    // string.
                    JsonObject jo = (JsonObject) eventData.data;
                    String param = CommonUtils.getString(jo, "param", "");

                    // Example: advType Video with param p1 gives ULAdvXToutiaoVideo_p1, which has
                    // to match a tag registered with ULAdvManager.
                    String tag = ULAdvXToutiao.class.getSimpleName() + advType + "_" + param;
                    AdvInstance advInstance = ULAdvManager.findAdvInstance(tag);

                    // With no match, a toast is shown on the current activity and the event is
                    // dropped.
                    if (advInstance == null) {
                        CommonUtils.showToast(NorroViaManager.getActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                        return;
                    }

                    advInstance.onEvent(jo);
                }
            });
        }
    }

    @Override
    public void onDisposeModule() {

    }


    /**
     * No requests or queries are handled here, and these methods return null.
     */
    @Override
    public String handleRequest(String data) {
        return null;
    }

    @Override
    public JsonObject handleJsonRequest(JsonObject data) {
        return null;
    }

    @Override
    public String handleQuery(String data) {
        return null;
    }

    @Override
    public void setInitResult(boolean isSuccess) {
        // Looks up ad objects registered under this class's simple name. If none are registered,
        // the result is dropped.
        ArrayList<ULAdvObjectBase> advObjectArr = ULAdvManager.advObjectMap.get(ULAdvXToutiao.class.getSimpleName());
        if (advObjectArr == null) {
            return;
        }
        for (ULAdvObjectBase advObj : advObjectArr) {
            advObj.onInitResult(isSuccess);
        }
    }

}
