/*
 * Loads ul_config.json once through the class loader, parses it as UTF-8 JSON and caches the
 * object for every later call. getInstance is synchronized so the first parse happens only once,
 * even with concurrent callers.
 */
package cn.norrovia.base;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's configuration: the classpath resource ul_config.json, parsed on first use.
 */
public class ULConfig {
    private static final String CONFIG_RESOURCE = "ul_config.json";
    private static JsonObject config;

    public static synchronized JsonObject getInstance() {
        if (config == null) {
            InputStream in = ULConfig.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE);
            // A missing resource fails at once instead of leaving config null; since nothing was
            // cached, the next call tries again.
            if (in == null) {
                throw new IllegalStateException(CONFIG_RESOURCE + " is not on the class path");
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                // A syntax error makes parse throw, and a top level that is not an object makes
                // asObject throw. Neither is wrapped, and config stays null.
                config = Json.parse(reader).asObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + CONFIG_RESOURCE, e);
            }
        }
        // Every caller gets the same mutable object, so a change made by one caller is seen by
        // all.
        return config;
    }
}
