/*
 * Holds one shared, mutable JSON object as static state, and whoever updates the counters writes
 * into it directly.
 */
package cn.norrovia.module.sdk;

import com.eclipsesource.json.JsonObject;

/**
 * The account task's event counters: event type, then entry id, then {"count", and "change" or
 * "time"}.
 */
public class ULAccountTask {
    public static JsonObject eventParams = new JsonObject();
}
