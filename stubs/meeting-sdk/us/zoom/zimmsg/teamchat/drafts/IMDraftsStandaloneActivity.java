// Stands in for a missing part of the meeting SDK: the screen of drafts and scheduled messages, opened on its scheduled tab; the list itself comes from the messenger engine's draft store.
package us.zoom.zimmsg.teamchat.drafts;

import android.app.Activity;
import android.content.Intent;

import us.zoom.uicommon.activity.ZMActivity;

public class IMDraftsStandaloneActivity extends ZMActivity {
    public static final String EXTRA_TAB = "tab";
    public static final int TAB_SCHEDULED = 1;

    public static void showAsScheduleTab(Activity from) {
        from.startActivity(new Intent(from, IMDraftsStandaloneActivity.class).putExtra(EXTRA_TAB, TAB_SCHEDULED));
    }
}
