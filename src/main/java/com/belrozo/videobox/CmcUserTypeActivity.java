/*
 * Runs a picker screen for a CMC user type that a fragment opens for a result, then hands the
 * chosen type back. show puts the current type, a repeated-meeting flag and a user id in the
 * intent and slides the screen in from the bottom. On first creation onCreate reads these back and
 * passes them to ZmCmcUserTypePickerFragment. onOkDone is the exit path that sets RESULT_OK with
 * the chosen type and finishes. Back presses go to the picker when it is found under its base
 * class name.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.fragment.schedule.ZmBaseCmcUserTypePickerFragment;
import com.belrozo.videobox.fragment.schedule.ZmCmcUserTypePickerFragment;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.mainboard.ZmMainBoardMgr;

import us.zoom.proguard.ActivityLauncher;
import us.zoom.proguard.ActivityTransitionUtil;
import us.zoom.proguard.StatusBarUtils;
import us.zoom.proguard.ThemeUtils;
import us.zoom.proguard.ViewUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class CmcUserTypeActivity extends ZMActivity {

  public static final String TAG = "CmcUserTypeActivity";

  public static final String ARG_SELECT_CMC_USER_TYPE = "ARG_SELECT_CMC_USER_TYPE";


  public static final String ARG_IS_REPEATED_MEETING = "ARG_IS_REPEATED_MEETING";

  public static final String RESULT_SELECT_CMC_USER_TYPE =
      "RESULT_SELECT_CMC_USER_TYPE";

  /**
   * Does nothing when the fragment is null or not attached, since the intent needs the fragment's
   * activity as its context and for the transition.
   */
  public static void show(Fragment fragment, boolean isRepeatedMeeting, int requestCode, int cmcUserType, String userId) {
    if (fragment == null) {
      return;
    }
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, CmcUserTypeActivity.class);
    intent.putExtra(ARG_SELECT_CMC_USER_TYPE, cmcUserType);
    intent.putExtra(ARG_IS_REPEATED_MEETING, isRepeatedMeeting);
    ZmLog.info(TAG," isRepeatedMeeting ==" + isRepeatedMeeting);
    // The user id uses the literal key "arg_user_id", which onCreate reads with the same literal,
    // so both places must change together.
    intent.putExtra("arg_user_id", userId);
    ActivityLauncher.startActivityForResult(fragment, intent, requestCode);
    ActivityTransitionUtil.overridePendingTransition(activity, R.anim.zm_slide_in_bottom, R.anim.zm_fade_out);
  }

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish() so the exit animation (fade in underneath, slide out to the
    // bottom) mirrors the slide-in that show starts.
    ActivityTransitionUtil.overridePendingTransition(CmcUserTypeActivity.this, R.anim.zm_fade_in,
        R.anim.zm_slide_out_bottom);
  }

  @Override
  public void onBackPressed() {
    // The tag is the base class name, so back presses reach the picker only if it was added under
    // that tag; otherwise default back handling closes the screen.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ZmBaseCmcUserTypePickerFragment.class.getName());
    if (fragment instanceof ZmBaseCmcUserTypePickerFragment) {
      ((ZmBaseCmcUserTypePickerFragment) fragment).handleBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    disableFinishActivityByGesture(true);
    Mainboard mainboard = ZmMainBoardMgr.getMainboard();
    // Without an initialized mainboard the screen closes before showing anything, and because
    // setResult is never called the caller receives RESULT_CANCELED.
    if (mainboard == null || !mainboard.isInitialized()) {
      finish();
      return;
    }
    // A saved state means the fragment manager restores the existing picker, so it is shown only
    // on first creation.
    if (savedInstanceState == null) {

      Intent intent = getIntent();
      // Missing extras fall back to type 0 and a non-repeated meeting; userId stays null when
      // absent.
      int cmcUserType = intent.getIntExtra(ARG_SELECT_CMC_USER_TYPE, 0);
      String userId = intent.getStringExtra("arg_user_id");
      boolean isRepeatedMeeting = intent.getBooleanExtra(ARG_IS_REPEATED_MEETING, false);
      intent.putExtra(ARG_IS_REPEATED_MEETING, isRepeatedMeeting);
      ZmCmcUserTypePickerFragment.show(this, isRepeatedMeeting, cmcUserType, userId);
    }
    if (!ViewUtils.shouldSkipStatusBarColor()) {
      StatusBarUtils.setStatusBarColor(this, true, R.color.zm_white, ThemeUtils.isDarkMode(this));
    }
  }

  /**
   * Returns the chosen type under RESULT_SELECT_CMC_USER_TYPE, for example 2 arrives as
   * getIntExtra(RESULT_SELECT_CMC_USER_TYPE, ...) == 2, and finish then plays the slide-out.
   */
  public void onOkDone(int cmcUserType) {
    ZmLog.info(TAG,",onOkDone == type =" + cmcUserType);
    Intent data = new Intent();
    data.putExtra(RESULT_SELECT_CMC_USER_TYPE, cmcUserType);
    setResult(RESULT_OK, data);
    finish();
  }


}
