/*
 * AdvBridge.loadNative calls this with the ad's advKey as advId, so each load gets a fresh adapter
 * bound to its own listener.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

/**
 * Makes the AdvAdapter of an ad object for each load.
 */
public interface AdvAdapterFactory {
    AdvAdapter createAdapter(Activity activity, String advId, String codeId, AdvAdapterListener listener);
}
