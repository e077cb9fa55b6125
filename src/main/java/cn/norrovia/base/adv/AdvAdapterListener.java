/*
 * AdvBridge supplies one implementation per load, which stores the item under the request's call
 * id before passing it on.
 */
package cn.norrovia.base.adv;

/**
 * What an AdvAdapter's load gives: the loaded item, or the reason it failed.
 */
public interface AdvAdapterListener {
    void onLoadSuccess(NativeAdItem item);

    void onLoadFailed(String errorMsg);
}
