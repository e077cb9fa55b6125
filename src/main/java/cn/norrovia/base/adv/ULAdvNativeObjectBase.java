/*
 * Base class for native placements. Its onEvent adds click and close routing ahead of the show and
 * close handling inherited from ULAdvObjectBase, and subclasses keep the ad data through
 * setAdData.
 */
package cn.norrovia.base.adv;

import cn.norrovia.utils.CommonUtils;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * A native ad placement: the game draws the ad from its data and reports clicks and closes back.
 */
public abstract class ULAdvNativeObjectBase extends ULAdvObjectBase {
    private JsonObject adData;

    public ULAdvNativeObjectBase(String advId, String advType, String advKey) {
        super(advId, advType, advKey);
    }

    protected void setAdData(JsonObject adData) {
        this.adData = adData;
    }

    protected abstract void onAdClick(JsonValue data);

    protected abstract void onAdClose(JsonValue data);

    /**
     * "action": "click" and "close" come from the game's native ad view; anything else is routed
     * as for every ad object.
     */
    @Override
    public void onEvent(JsonObject data) {
        String action = CommonUtils.getString(data, "action", "");
        if ("click".equals(action)) {
            onAdClick(data);
        } else if ("close".equals(action)) {
            // Close is caught here, so for native ads the base class's closeAdv is reached only if
            // a subclass's onAdClose calls it.
            onAdClose(data);
        } else {
            // Any other action, or none at all, reaches ULAdvObjectBase.onEvent, which records the
            // show request and calls showAdv.
            super.onEvent(data);
        }
    }
}
