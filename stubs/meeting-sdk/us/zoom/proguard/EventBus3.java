// Stands in for a missing part of the meeting SDK: a registry of handlers and services by type.
package us.zoom.proguard;

import java.util.concurrent.ConcurrentHashMap;

public class EventBus3 {
    private static final EventBus3 INSTANCE = new EventBus3();

    private final ConcurrentHashMap<Class<?>, Object> registered = new ConcurrentHashMap<>();

    public static EventBus3 getInstance() {
        return INSTANCE;
    }

    /** The last object registered for a type replaces the one before. */
    public <T> void register(Class<T> type, T handler) {
        registered.put(type, handler);
    }

    /** Null when nothing is registered for the type. */
    public <T> T getService(Class<T> type) {
        return type.cast(registered.get(type));
    }
}
