// Stands in for a missing part of the meeting SDK: the list of listeners that its engine sinks call back.
package us.zoom.proguard;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList {
    private final CopyOnWriteArrayList<IListener> listeners = new CopyOnWriteArrayList<>();

    // A listener is kept once; null is ignored.
    public void add(IListener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void remove(IListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    // A copy, so a listener may remove itself while the list is walked.
    public IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }

    public int size() {
        return listeners.size();
    }
}
