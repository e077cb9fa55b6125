// Stand-in for the Toutiao ad SDK (no registry serves it): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {

    private final String title;
    private final List<TTImage> imageList;

    /**
     * Every field here is built from the slot, not from ad data served as in the real SDK.
     */
    TTNativeAd(AdSlot slot) {
        String codeId = slot.getCodeId();
        int w = slot.getImageWidth();
        int h = slot.getImageHeight();
        title = codeId;
        imageList = Collections.singletonList(
                new TTImage(w, h, "stub://" + codeId + "/" + w + "x" + h));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "";
    }

    public String getSource() {
        return null;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }
}
