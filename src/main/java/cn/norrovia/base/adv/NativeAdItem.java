/*
 * Wraps one ad SDK object. release nulls the reference, so getAdData returns null afterwards, and
 * markClicked sets a flag that is never cleared.
 */
package cn.norrovia.base.adv;

/**
 * One loaded native ad: the ad SDK's own object, and whether the game has clicked it.
 */
public class NativeAdItem {
    private Object adData;
    private boolean clicked;

    public NativeAdItem(Object adData) {
        this.adData = adData;
    }

    public Object getAdData() {
        return adData;
    }

    public void markClicked() {
        clicked = true;
    }

    public void release() {
        adData = null;
    }
}
