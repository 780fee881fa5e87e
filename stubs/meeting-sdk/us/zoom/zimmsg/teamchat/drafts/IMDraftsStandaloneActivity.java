// Stands in for a missing part of the meeting SDK: the screen of drafts and scheduled messages on its own, opened on its scheduled tab; it hosts the drafts screen.
package us.zoom.zimmsg.teamchat.drafts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.zimmsg.draft.MMDraftsTabViewPagerFragment;

public class IMDraftsStandaloneActivity extends ZMActivity {
    public static final String EXTRA_TAB = "tab";
    public static final int TAB_SCHEDULED = 1;

    public static void showAsScheduleTab(Activity from) {
        from.startActivity(new Intent(from, IMDraftsStandaloneActivity.class).putExtra(EXTRA_TAB, TAB_SCHEDULED));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        MMDraftsTabViewPagerFragment fragment = new MMDraftsTabViewPagerFragment();
        Bundle args = new Bundle();
        args.putBoolean(MMDraftsTabViewPagerFragment.ARG_SCHEDULE_TAB, getIntent().getIntExtra(EXTRA_TAB, 0) == TAB_SCHEDULED);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
