// Stands in for a missing part of the meeting SDK: the screen that hosts a session's threads, which its thread controller and chat input reach.
package us.zoom.proguard;

import java.util.List;

public interface ThreadsHost {
    List<ZmMessageItem> getThreadItems();

    IMessengerInst getMessengerInst();
}
