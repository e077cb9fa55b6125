/*
 * A contract of one load and one release per ad: load starts the request and reports to the
 * listener the adapter was created with, and release drops its hold on the SDK.
 */
package cn.norrovia.base.adv;

/**
 * Loads one ad of an ad SDK and reports it to its AdvAdapterListener.
 */
public interface AdvAdapter {
    void load();

    void release();
}
