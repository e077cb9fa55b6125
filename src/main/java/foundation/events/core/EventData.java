/*
 * Carries one dispatch's payload and a handled flag that only EventCenter reads; once a listener
 * calls handle(), no later listener is called.
 */
package foundation.events.core;

/**
 * One dispatch of an event: its payload, and whether a listener has handled it.
 */
public class EventData {
    public final Object data;
    private boolean handled;

    EventData(Object data) {
        this.data = data;
    }

    /**
     * Stops the event here: listeners after this one are not called.
     */
    public void handle() {
        handled = true;
    }

    boolean isHandled() {
        return handled;
    }

    public interface EventListener {
        void onEvent(EventData eventData);
    }
}
