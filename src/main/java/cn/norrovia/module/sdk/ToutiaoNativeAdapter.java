/*
 * An adapter made for each load, which asks the TTAdSdk ad manager for a single native ad. load
 * builds an AdSlot for the code id, creates a TTAdNative from the activity and starts the request.
 * The SDK callback turns an error or an empty list into onLoadFailed, and the first ad into
 * onLoadSuccess wrapped in a NativeAdItem. release drops the TTAdNative.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.adv.AdvAdapter;
import cn.norrovia.base.adv.AdvAdapterListener;
import cn.norrovia.base.adv.NativeAdItem;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

/**
 * Loads one TTNativeAd for its code id and hands it to the bridge's listener.
 */
public class ToutiaoNativeAdapter implements AdvAdapter {
    private final Activity activity;
    private final String codeId;
    private final AdvAdapterListener listener;
    private TTAdNative adNative;

    /**
     * advId is accepted to match AdvAdapterFactory's signature but is not kept.
     */
    public ToutiaoNativeAdapter(Activity activity, String advId, String codeId, AdvAdapterListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void load() {
        // Asks for one ad, with deep links allowed and images of 640 by 320 accepted.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        // A new TTAdNative is made for each load and kept in the field until release.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error is flattened into one string: code 1 with the message timeout becomes
                // "errCode=1;errMsg=timeout".
                listener.onLoadFailed("errCode=" + code + ";errMsg=" + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty list is reported as the failure "no ad", so the listener always
                // gets exactly one outcome.
                if (ads == null || ads.isEmpty()) {
                    listener.onLoadFailed("no ad");
                    return;
                }
                // Only the first ad is wrapped; the AdSlot asks for one, and any extra ads are
                // dropped.
                listener.onLoadSuccess(new NativeAdItem(ads.get(0)));
            }
        });
    }

    @Override
    public void release() {
        adNative = null;
    }
}
