/*
 * ULAdvManager.findAdvInstance returns this type for a tag; every ULAdvObjectBase implements it,
 * and its onEvent routes the request.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

/**
 * An ad object as the module finds it by tag: it takes the game's request.
 */
public interface AdvInstance {
    void onEvent(JsonObject data);
}
