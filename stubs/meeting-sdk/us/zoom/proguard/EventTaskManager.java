// Stands in for a missing part of the meeting SDK: runs a screen's queued tasks on the main thread, after what runs now; a later task of the same name replaces one not yet run.
package us.zoom.proguard;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventTaskManager {
    private final EventContext context;
    private final Map<String, EventTaskBase> pending = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EventTaskManager(EventContext context) { this.context = context; }

    public void push(String name, EventTaskBase task) {
        boolean scheduled = !pending.isEmpty();
        pending.put(name, task);
        if (!scheduled) handler.post(this::runPending);
    }

    public void pushLater(String name, EventAction action) {
        handler.post(() -> action.run((EventTaskUI) context));
    }

    private void runPending() {
        EventTaskBase[] tasks = pending.values().toArray(new EventTaskBase[0]);
        pending.clear();
        for (EventTaskBase task : tasks) task.run(context);
    }
}
