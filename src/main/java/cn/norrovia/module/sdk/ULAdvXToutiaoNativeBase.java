/*
 * Serves native ads through the shared AdvBridge and turns each loaded ad into a small JSON object
 * with title, description, image url, target title and source. initAdv runs once, sets state 1 and
 * registers a factory for ToutiaoNativeAdapter under this advKey if none exists yet. Each showAdv
 * call asks the bridge to load an ad. On success it reports a show, then at once a close, and
 * returns the JSON either as an event callback or as load data. Clicks and closes look up the
 * bridge item by advId, and tagByAdvId supplies the tag when a click arrives without one.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeObjectBase;
import cn.norrovia.base.adv.AdvAdapterFactory;
import cn.norrovia.base.adv.AdvAdapter;
import cn.norrovia.base.adv.AdvAdapterListener;
import cn.norrovia.base.adv.AdvBridge;
import cn.norrovia.base.adv.NativeAdItem;
import cn.norrovia.base.adv.AdvStatistics;
import cn.norrovia.base.Logger;
import cn.norrovia.utils.CommonUtils;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.List;

public class ULAdvXToutiaoNativeBase extends ULAdvNativeObjectBase {
    private static final String DEFAULT_TITLE = "广告";
    private static final String TARGET_TITLE = "查看广告";
    private static final String DEFAULT_DESCRIPTION = "哇!这个实在太棒啦!";
    /**
     * Keys are advIds taken from the showAdv parameters; a later show with the same advId
     * overwrites the tag, and entries are only added or overwritten.
     */
    private HashMap<String, String> tagByAdvId = new HashMap<>();

    public ULAdvXToutiaoNativeBase(String advId, String type, String advKey) {
        super(advId, type, advKey);
        setSdkName(ULAdvXToutiao.NATIVE_ADV_TAG);
    }

    /**
     * Set in initAdv and used by showAdv only after its initStarted check; releaseAdvBase checks
     * it for null.
     */
    private AdvBridge advBridge;

    private String resolveSource(TTNativeAd nativeAd) {
        String source = nativeAd.getSource();
        // A null source becomes the empty string, so the adSource field is never null.
        return source != null ? source : "";
    }

    @Override
    protected void initAdv() {
        Activity activity = NorroViaManager.getActivity();
        if (activity == null) return;
        if (!sdkInitialized) return;
        if (initStarted) return;
        initStarted = true;
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(getLogTag(), "initAdv", getAdvType(), getAdvId()));
        // State 1 is set right away, since native ads are loaded per showAdv call through the
        // bridge and loadAd does nothing.
        setAdvState(1);

        advBridge = ULAdvXToutiao.getAdvBridge();
        // If an adapter already exists for this advKey, the existing factory is kept and no new
        // one is registered.
        if (advBridge.findAdapter(getAdvKey()) == null) {
            advBridge.registerAdapter(getAdvKey(), new AdvAdapterFactory() {
                @Override
                public AdvAdapter createAdapter(Activity activity, String advId, String codeId, AdvAdapterListener listener) {
                    return new ToutiaoNativeAdapter(activity, advId, codeId, listener);
                }
            });
        }
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void loadAd() {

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
        if (!initStarted) {
            Logger.w(getLogTag(), "广告对象还未创建，初始化还未完成,无法展示广告");
            sendEventCallback("eventShowToutiaoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            notifyShowFailed(jsonObject, "广告对象还未创建，初始化还未完成,无法展示广告");
            return;
        }
        // A missing advId or tag defaults to the empty string, so shows without an advId all share
        // the empty key.
        String advId = CommonUtils.getString(jsonObject, "advId", "");
        String tag = CommonUtils.getString(jsonObject, "tag", "");
        tagByAdvId.put(advId, tag);
        setShowParams(jsonObject);
        AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(getLogTag(), "showAdv", getAdvType(), getAdvId()));
        Activity activity = NorroViaManager.getActivity();
        advBridge.loadNative(activity, getAdvKey(), getAdvId(), jsonObject, new AdvBridge.NativeLoadListener() {
            @Override
            public void onLoadSuccess(JsonObject data, String advId, String callId, NativeAdItem item) {
                Logger.i(getLogTag(), "onLoadSuccess:" + callId);
                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(getLogTag(), "showAdv", "onLoadSuccess", getAdvType(), callId));
                // Showing is set and cleared within this one callback: the ad is reported as shown
                // and then closed through notifyNativeClose before the data is handed back.
                setShowing(true);
                setLoaded(true);
                TTNativeAd nativeAd = (TTNativeAd) item.getAdData();
                JsonObject nativeJson = new JsonObject();
                nativeJson.set("title", resolveTitle(nativeAd));
                nativeJson.set("desc", resolveDescription(nativeAd));
                nativeJson.set("url", resolveImageUrl(nativeAd));
                nativeJson.set("targetTitle", resolveTargetTitle(nativeAd));
                nativeJson.set("adSource", resolveSource(nativeAd));
                setAdData(nativeJson);
                ULAdvManager.onShowSuccess(getAdvKey(), "展示广告成功", getShowParams());
                ULAdvManager.reportShow(getAdvKey(), "展示广告成功", nativeJson, getShowParams());
                setShowing(false);
                ULAdvManager.notifyNativeClose(getAdvKey(), nativeJson, data);
                // When isModuleCheck is true, the JSON string goes out as an event callback;
                // otherwise notifyLoadData receives it with status 1.
                if (CommonUtils.getBoolean(data, "isModuleCheck", false)) {
                    sendEventCallback("eventShowToutiaoAdvCallBack", nativeJson.toString());
                } else {
                    ULAdvManager.notifyLoadData(data, getAdvType(), 1, "加载原生广告数据成功", nativeJson);
                }
            }

            @Override
            public void onLoadFailed(JsonObject data, String advId, String callId, String errorMsg) {
                Logger.w(getLogTag(), "onLoadFailed: arg = " + callId + "; " + "errMsg = " + errorMsg);
                AdvStatistics.getInstance().submit(AdvStatistics.getInstance().buildLog(getLogTag(), "showAdv", "onLoadFailed", getAdvType(), callId, errorMsg));
                // A failed load only sends a notice; the showing and loaded flags keep their
                // values.
                ULAdvManager.notifyNativeLoadFailed(getAdvKey(), errorMsg, data);
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setReady(boolean enabled) {
        this.sdkInitialized = enabled;
        if (enabled) {
            initAdv();
        }
    }

    @Override
    public void releaseAdvBase() {
        if(advBridge != null) {
            // Releases the adapter that the bridge holds for this advKey, if there is one; the
            // bridge reference itself is kept.
            AdvAdapter nativeAdapter = advBridge.getAdapter(getAdvKey());
            if(nativeAdapter != null) {
                nativeAdapter.release();
            }
        }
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
    protected void onAdClick(JsonValue jsonValue) {
        JsonObject data = jsonValue.asObject();
        String advId = CommonUtils.getString(data, "advId", "");
        String localTag = CommonUtils.getString(data, "tag", "");
        // A click without a tag borrows the tag that showAdv stored for the same advId. For
        // example, a show with advId a1 and tag home, then a click with only advId a1, adds tag
        // home.
        if ("".equals(localTag)) {
            if (CommonUtils.isNotEmpty(advId)) {
                String tag = tagByAdvId.get(advId);
                data.add("tag", tag != null ? tag : "");
            }
        }
        NativeAdItem item = advBridge.getAdItem(advId);
        // An item is reported once, because it is released and removed from the bridge right after
        // the report.
        if(item != null) {
            item.markClicked();
            TTNativeAd nativeAd = (TTNativeAd) item.getAdData();
            ULAdvManager.reportClick(getAdvKey(), "点击", new JsonObject().set("title", resolveTitle(nativeAd)), data);
            advBridge.releaseItem(item);
            advBridge.removeItem(advId);
        }
    }

    @Override
    public String getPlacementId(String key) {
        return null;
    }

    @Override
    protected void onAdClose(JsonValue jsonValue) {
        String advId = CommonUtils.getString(jsonValue.asObject(), "advId", "");
        NativeAdItem item = advBridge.getAdItem(advId);
        JsonObject data = new JsonObject();
        // A close still goes ahead when the item is gone, with an empty title.
        if (item == null) {
            data.set("title", "");
        } else {
            data.set("title", resolveTitle((TTNativeAd) item.getAdData()));
        }
        // The close is reported only while showing, so a repeated close does nothing.
        if (isShowing()) {
            setShowing(false);
            setLoaded(false);
            ULAdvManager.notifyNativeClose(getAdvKey(), data, getShowParams());
        }
    }

    protected String resolveDescription(TTNativeAd nativeAd) {
        String desc = nativeAd.getDescription();
        // A null or empty description falls back to the default text.
        return desc == null || "".equals(desc) ? DEFAULT_DESCRIPTION : desc;
    }

    protected String resolveTargetTitle(TTNativeAd nativeAd) {
        return TARGET_TITLE;
    }

    /**
     * A null or empty title falls back to the default title.
     */
    protected String resolveTitle(TTNativeAd nativeAd) {
        String title = nativeAd.getTitle();
        return title == null || "".equals(title) ? DEFAULT_TITLE : title;
    }

    /**
     * Uses a valid icon first, then the first list image if it is valid, and otherwise the empty
     * string; with an invalid icon and a valid first image, that image's url is returned.
     */
    protected String resolveImageUrl(TTNativeAd nativeAd) {
        String imageUrl = "";
        if (nativeAd == null) return imageUrl;
        TTImage image = nativeAd.getIcon();
        if(image != null && image.isValid()) {
            imageUrl = image.getImageUrl();
        }
        if (imageUrl == null || "".equals(imageUrl)) {
            List<TTImage> imageList = nativeAd.getImageList();
            if (imageList != null && imageList.size() > 0) {
                image = imageList.get(0);
                if(image != null && image.isValid()) {
                    imageUrl = image.getImageUrl();
                }
            }
        }
        return imageUrl != null ? imageUrl : "";
    }
}
