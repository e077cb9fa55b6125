/*
 * Keeps, per event name, listeners sorted by descending priority. addListener inserts each one
 * after every listener of equal or higher priority, so ties keep insertion order. dispatch walks a
 * snapshot of that list with one shared EventData and stops once a listener marks it handled; an
 * unknown name calls nobody. The instance is built lazily under the class lock.
 */
package foundation.events.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events between the game and the SDK. Listeners of a name are called by priority, higher
 * first and, at the same priority, in the order they were added, until one handles the event.
 */
public class EventCenter {
    private static EventCenter instance;

    private final Map<String, List<Registration>> listeners = new HashMap<>();

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public synchronized void addListener(String name, int priority, EventData.EventListener listener) {
        List<Registration> list = listeners.computeIfAbsent(name, key -> new ArrayList<>());
        int index = 0;
        // E.g. with priorities [5, 0], adding another 5 stops at index 1, giving [5, new 5, 0].
        while (index < list.size() && list.get(index).priority >= priority) {
            index++;
        }
        list.add(index, new Registration(priority, listener));
    }

    public void dispatch(String name, Object data) {
        List<Registration> current;
        synchronized (this) {
            // Listeners run outside the lock on a copy, so one that adds listeners while running
            // causes no ConcurrentModificationException; such listeners are first called on the
            // next dispatch.
            current = new ArrayList<>(listeners.getOrDefault(name, new ArrayList<>()));
        }
        EventData eventData = new EventData(data);
        for (Registration registration : current) {
            registration.listener.onEvent(eventData);
            if (eventData.isHandled()) {
                return;
            }
        }
    }

    private static class Registration {
        final int priority;
        final EventData.EventListener listener;

        Registration(int priority, EventData.EventListener listener) {
            this.priority = priority;
            this.listener = listener;
        }
    }
}
