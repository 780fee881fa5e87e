// Stands in for a missing part of the meeting SDK: a listener started by its first event and stopped with its last.
package us.zoom.proguard;

import java.util.HashSet;

public abstract class ListenerComponent {
    private final HashSet<String> events = new HashSet<>();
    private boolean listening = false;

    protected synchronized boolean startListen(String event) {
        events.add(event);
        if (!listening) {
            listening = startListener();
        }
        return listening;
    }

    protected synchronized boolean stopListen(String event) {
        events.remove(event);
        if (listening && events.isEmpty()) {
            listening = !stopListener();
        }
        return !listening || !events.isEmpty();
    }

    protected abstract boolean startListener();

    protected abstract boolean stopListener();
}
