// Stand-in for the Toutiao ad SDK (no registry serves it): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    /**
     * Returns a fixed string here, unlike the real SDK, which reports its own version.
     */
    public String getSDKVersion() {
        return "stand-in-1.0";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
