// Stands in for a missing part of the meeting SDK: keeps listeners registered for a screen and drops them all when it goes.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class ListenerHolder {
    private final List<Runnable> releases = new ArrayList<>();

    public void release() {
        for (Runnable r : releases) r.run();
        releases.clear();
    }
}
