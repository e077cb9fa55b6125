// Stand-in for the Toutiao ad SDK (no registry serves it): only the members this project calls.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private TTAdConstant() {
    }

    public static final class InteractionType {

        public static final int DOWNLOAD = 4;

        private InteractionType() {
        }
    }
}
