// Stands in for a missing part of the meeting SDK: the picker of recent chats and contacts to send a message to; the engine's recent-session list is absent, so there is no picker to show.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class SelectRecentService {
    public boolean hasService() { return false; }

    public void showSelectRecentSessionAndBuddy(Fragment from, String resultKey, RecentSessionBuilder builder, int mode, boolean fromShare) {}
}
