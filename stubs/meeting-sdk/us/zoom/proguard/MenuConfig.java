// Stands in for a missing part of the meeting SDK: a message menu's parameters with what the thread list adds (announcement, bookmark, reminder, reply).
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class MenuConfig extends MenuParams {
    public boolean announcement;
    public boolean bookmarked;
    public boolean reminderSet;
    public boolean replyEnabled;

    public MenuConfig(String sessionId, Fragment fragment, ZmMessageItem message) { super(sessionId, fragment, message); }
}
