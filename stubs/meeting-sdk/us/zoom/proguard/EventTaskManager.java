// Stands in for a missing part of the meeting SDK: runs events queued for a screen on the main thread, after what runs now.
package us.zoom.proguard;

import android.os.Handler;
import android.os.Looper;

public class EventTaskManager {
    private final EventTaskUI ui;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EventTaskManager(EventTaskUI ui) { this.ui = ui; }

    public void pushLater(String name, EventAction action) {
        handler.post(() -> action.run(ui));
    }
}
