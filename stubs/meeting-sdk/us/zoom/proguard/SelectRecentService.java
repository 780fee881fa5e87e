// Stands in for a missing part of the meeting SDK: the picker of recent chats and contacts to send a message to: it opens the session picker for the builder's request code.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class SelectRecentService {
    public boolean hasService() { return true; }

    public void showSelectRecentSessionAndBuddy(Fragment from, String resultKey, RecentSessionBuilder builder, int mode, boolean fromShare) {
        com.belrozo.videobox.SimpleActivity.show(from, SessionPickerFragment.class.getName(), builder.toPickerArgs(), builder.getRequestCode());
    }
}
