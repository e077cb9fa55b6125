/*
 * Connects ad objects to ad SDK adapters. A caller first registers a factory under its advKey.
 * loadNative then asks that factory for a new adapter, records it as the latest one for the key
 * and starts it. On success the item is stored under the request's "advId" and the caller's
 * NativeLoadListener is told; on failure only the listener is told. Items leave the map only
 * through removeItem, because releaseItem frees the SDK object but keeps the entry.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

import cn.norrovia.utils.CommonUtils;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * Loads native ads for ad objects. Each object registers an adapter factory under its advKey; a
 * load creates an adapter through it, and the loaded item is kept under the request's "advId"
 * until the game's click or close is handled.
 */
public class AdvBridge {
    private final HashMap<String, AdvAdapterFactory> factories = new HashMap<>();
    /**
     * Only the latest adapter per advKey is kept, so a second load for the same key replaces the
     * entry.
     */
    private final HashMap<String, AdvAdapter> adapters = new HashMap<>();
    /**
     * Keyed by the request's "advId", not by advKey, so several loads of one placement keep
     * separate items. Two requests with the same advId overwrite each other.
     */
    private final HashMap<String, NativeAdItem> items = new HashMap<>();

    public void registerAdapter(String advKey, AdvAdapterFactory factory) {
        factories.put(advKey, factory);
    }

    public AdvAdapterFactory findAdapter(String advKey) {
        return factories.get(advKey);
    }

    /**
     * The adapter of the latest load for advKey.
     */
    public AdvAdapter getAdapter(String advKey) {
        return adapters.get(advKey);
    }

    public void loadNative(Activity activity, final String advKey, String codeId, final JsonObject request,
                           final NativeLoadListener listener) {
        // A request without "advId" gets the empty string, so all such loads share one item slot.
        final String callId = CommonUtils.getString(request, "advId", "");
        // Throws NullPointerException if no factory was registered for advKey, so registerAdapter
        // must come first.
        AdvAdapter adapter = factories.get(advKey).createAdapter(activity, advKey, codeId, new AdvAdapterListener() {
            @Override
            public void onLoadSuccess(NativeAdItem item) {
                // Stored before the listener runs, so the listener can already call
                // getAdItem(callId).
                items.put(callId, item);
                listener.onLoadSuccess(request, advKey, callId, item);
            }

            @Override
            public void onLoadFailed(String errorMsg) {
                listener.onLoadFailed(request, advKey, callId, errorMsg);
            }
        });
        // Recorded before load starts, so getAdapter returns this adapter even if load reports
        // back synchronously.
        adapters.put(advKey, adapter);
        adapter.load();
    }

    public NativeAdItem getAdItem(String callId) {
        return items.get(callId);
    }

    public void releaseItem(NativeAdItem item) {
        item.release();
    }

    public void removeItem(String callId) {
        items.remove(callId);
    }

    /**
     * Each result comes back with the original request, the advKey and the call id, so the caller
     * can match results to requests.
     */
    public interface NativeLoadListener {
        void onLoadSuccess(JsonObject data, String advId, String callId, NativeAdItem item);

        void onLoadFailed(JsonObject data, String advId, String callId, String errorMsg);
    }
}
