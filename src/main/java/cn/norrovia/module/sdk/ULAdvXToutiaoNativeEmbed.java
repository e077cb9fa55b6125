/*
 * Native embed ad that runs the shared native flow with type embed, key ClassName_advId and old
 * type embedded.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvXToutiaoNativeEmbed extends ULAdvXToutiaoNativeBase {

    public ULAdvXToutiaoNativeEmbed(String advId) {
        super(advId,
                ULAdvManager.typeExp.embed.name(),
                String.format("%s%s%s", ULAdvXToutiaoNativeEmbed.class.getSimpleName(), "_", advId));
        setOldAdvType(ULAdvManager.oldTypeExp.embedded.name());
    }
}
