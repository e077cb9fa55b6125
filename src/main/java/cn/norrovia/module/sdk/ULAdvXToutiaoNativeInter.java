/*
 * Native interstitial ad that runs the shared native flow with type inter, key ClassName_advId and
 * old type interstitial.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvXToutiaoNativeInter extends ULAdvXToutiaoNativeBase {

    public ULAdvXToutiaoNativeInter(String advId) {
        super(advId,
                ULAdvManager.typeExp.inter.name(),
                String.format("%s%s%s", ULAdvXToutiaoNativeInter.class.getSimpleName(), "_", advId));
        setOldAdvType(ULAdvManager.oldTypeExp.interstitial.name());
    }
}
