/*
 * The abstract contract each class listed under "modules" fulfils. NorroViaManager builds it by
 * reflection through a public no-argument constructor and calls onInitModule on it once per init.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

/**
 * An ad module: it starts its ad SDK, listens for the game's show events and hands the SDK's init
 * result to its ad objects.
 */
public abstract class ULAdvBase {

    public abstract void onInitModule();

    public abstract void registerListeners();

    public abstract void onDisposeModule();

    public abstract String handleRequest(String data);

    public abstract JsonObject handleJsonRequest(JsonObject data);

    public abstract String handleQuery(String data);

    public abstract void setInitResult(boolean isSuccess);
}
