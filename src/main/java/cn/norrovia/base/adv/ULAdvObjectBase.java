/*
 * Shared state and flow for one ad placement, registered by advKey and grouped by getAdClassName.
 * A game request arrives at onEvent: "close" goes to closeAdv, and anything else first marks the
 * show in ULAdvManager and then calls showAdv. Loading goes through requestLoad, which sets state
 * 2 and records the key before calling the subclass's loadAd. scheduleReload repeats requestLoad
 * after ten seconds on the main thread. onInitResult forwards the module's init outcome to
 * setReady.
 */
package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.utils.CommonUtils;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import foundation.events.core.EventCenter;

/**
 * One ad placement of a module. advState is 0 new, 1 ready, 2 loading, 3 failed.
 */
public abstract class ULAdvObjectBase implements AdvInstance {
    /**
     * 10 * 1000 = 10000 milliseconds, the wait before a scheduled reload.
     */
    private static final long RELOAD_DELAY_MILLIS = 10 * 1000;

    private final String advId;
    private final String advType;
    private final String advKey;
    private String sdkName;
    private String oldAdvType;
    private JsonObject showParams;
    private boolean showing;
    private boolean loaded;

    protected boolean initStarted;
    protected boolean sdkInitialized;
    /**
     * One of the values 0 to 3 listed above; nothing here checks the range.
     */
    protected int advState;
    protected String errorMessage;

    public ULAdvObjectBase(String advId, String advType, String advKey) {
        this.advId = advId;
        this.advType = advType;
        this.advKey = advKey;
    }

    public String getAdvId() {
        return advId;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAdvKey() {
        return advKey;
    }

    /**
     * The log tag is the SDK name, which stays null until a subclass calls setSdkName.
     */
    public String getLogTag() {
        return sdkName;
    }

    protected void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    protected void setOldAdvType(String oldAdvType) {
        this.oldAdvType = oldAdvType;
    }

    protected void setAdvState(int advState) {
        this.advState = advState;
    }

    protected void setShowParams(JsonObject showParams) {
        this.showParams = showParams;
    }

    protected JsonObject getShowParams() {
        return showParams;
    }

    protected void setShowing(boolean showing) {
        this.showing = showing;
    }

    protected boolean isShowing() {
        return showing;
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Dispatches the text as the event's data, whereas ULAdvManager sends JSON objects.
     */
    protected void sendEventCallback(String event, String text) {
        EventCenter.getInstance().dispatch(event, text);
    }

    protected void notifyShowFailed(JsonObject params, String msg) {
        ULAdvManager.onShowFailed(getAdvKey(), msg, params);
    }

    protected void requestLoad() {
        // The state and the loading key are set before loadAd, so an adapter that reports
        // synchronously finds them in place, and its report through ULAdvManager clears the key.
        setAdvState(2);
        ULAdvManager.onLoadStarted(getAdvKey());
        loadAd();
    }

    protected void scheduleReload() {
        // A new Handler on the main looper each time, so the reload runs on the main thread
        // whichever thread scheduled it. Every call adds another pending reload, and nothing here
        // cancels earlier ones.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLoad();
            }
        }, RELOAD_DELAY_MILLIS);
    }

    public void onInitResult(boolean isSuccess) {
        setReady(isSuccess);
    }

    /**
     * "action": "close" closes the ad; any other request shows it.
     */
    @Override
    public void onEvent(JsonObject data) {
        if ("close".equals(CommonUtils.getString(data, "action", ""))) {
            closeAdv(data);
            return;
        }
        // Marked before showAdv so the key is already pending and playing while the subclass shows
        // the ad; a close request leaves both untouched.
        ULAdvManager.onShowRequested(getAdvKey());
        showAdv(data);
    }

    protected abstract void onReset();

    protected abstract void onBootstrap();

    public abstract void releaseAdvBase();

    protected abstract void initAdv();

    protected abstract void loadAd();

    public abstract void showAdv(JsonObject object);

    public abstract void closeAdv(JsonValue object);

    public abstract void onResume();

    public abstract void setReady(boolean isReady);

    public abstract JsonObject buildParams(JsonObject object);

    public abstract String getTrackingId(String key);

    public abstract String getPlacementId(String key);

    public abstract String getAdClassName();
}
