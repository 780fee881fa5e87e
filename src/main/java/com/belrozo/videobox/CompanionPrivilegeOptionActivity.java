/*
 * Shows a list of companion privilege items and returns the one the user picks to the launching
 * fragment. show puts the list in the intent as a parcelable array list. On first creation
 * onCreate reads the list back, using an empty list when it is absent, and passes it to
 * ZmCompanionPrivilegeFragment. onOkDone puts the chosen item in the result with RESULT_OK and
 * finishes, and finish plays the slide-out that matches show's slide-in.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.meeting.CompanionPrivilegeItem;
import com.belrozo.videobox.fragment.schedule.ZmCompanionPrivilegeFragment;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.mainboard.ZmMainBoardMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ActivityLauncher;
import us.zoom.proguard.ActivityTransitionUtil;
import us.zoom.proguard.StatusBarUtils;
import us.zoom.proguard.ThemeUtils;
import us.zoom.proguard.ViewUtils;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class CompanionPrivilegeOptionActivity extends ZMActivity {

  public static final String ARG_COMPANION_PRIVILEGE_LIST = "ARG_COMPANION_PRIVILEGE_LIST";


  public static final String RESULT_SELECT_COMPANION_PRIVILEGE_ITEM =
      "RESULT_SELECT_COMPANION_PRIVILEGE_ITEM";

  /**
   * Returns without launching when the fragment is null or detached, because the intent and the
   * transition both need its activity.
   */
  public static void show(Fragment fragment, int requestCode, List<CompanionPrivilegeItem> items) {
    if (fragment == null) {
      return;
    }
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, CompanionPrivilegeOptionActivity.class);
    // The raw cast requires items to be an actual ArrayList at runtime; a LinkedList, for example,
    // throws ClassCastException here, and the elements must be Parcelable to be written.
    intent.putParcelableArrayListExtra(ARG_COMPANION_PRIVILEGE_LIST, (ArrayList) items);
    ActivityLauncher.startActivityForResult(fragment, intent, requestCode);
    ActivityTransitionUtil.overridePendingTransition(activity, R.anim.zm_slide_in_bottom, R.anim.zm_fade_out);
  }

  @Override
  public void finish() {
    super.finish();
    ActivityTransitionUtil.overridePendingTransition(CompanionPrivilegeOptionActivity.this, R.anim.zm_fade_in,
        R.anim.zm_slide_out_bottom);
  }

  /**
   * Back goes to the privilege fragment when it is found under its class name, and otherwise falls
   * through to the default, which closes the screen.
   */
  @Override
  public void onBackPressed() {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ZmCompanionPrivilegeFragment.class.getName());
    if (fragment instanceof ZmCompanionPrivilegeFragment) {
      ((ZmCompanionPrivilegeFragment) fragment).handleBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    disableFinishActivityByGesture(true);
    Mainboard mainboard = ZmMainBoardMgr.getMainboard();
    // Closes at once when the mainboard is missing or uninitialized; with no setResult call the
    // caller gets RESULT_CANCELED.
    if (mainboard == null || !mainboard.isInitialized()) {
      finish();
      return;
    }
    if (!ViewUtils.shouldSkipStatusBarColor()) {
      StatusBarUtils.setStatusBarColor(this, true, R.color.zm_white, ThemeUtils.isDarkMode(this));
    }
    // Only on first creation, because after recreation the fragment manager restores the existing
    // fragment.
    if (savedInstanceState == null) {

      Intent intent = getIntent();
      ArrayList<CompanionPrivilegeItem> items = intent.getParcelableArrayListExtra(ARG_COMPANION_PRIVILEGE_LIST);
      // A missing extra yields null, so an empty list is substituted and the fragment never
      // receives null.
      if (items == null) {
        items = new ArrayList<>();
      }
      ZmCompanionPrivilegeFragment.show(this, items);
    }
  }

  /**
   * Returns the picked item under RESULT_SELECT_COMPANION_PRIVILEGE_ITEM with RESULT_OK, then
   * finish closes the screen with the slide-out animation.
   */
  public void onOkDone(CompanionPrivilegeItem item) {
    Intent data = new Intent();
    data.putExtra(RESULT_SELECT_COMPANION_PRIVILEGE_ITEM, item);
    setResult(RESULT_OK, data);
    finish();
  }

}
