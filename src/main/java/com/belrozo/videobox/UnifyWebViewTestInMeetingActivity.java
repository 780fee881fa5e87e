/*
 * Launches this SimpleActivity subclass for a result, passing the fragment class name and its
 * argument bundle under the literal keys "fragmentClass" and "fragmentArguments", with the new
 * screen sliding in from the right while the current one slides out to the left.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import us.zoom.proguard.ActivityLauncher;
import us.zoom.proguard.ActivityTransitionUtil;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class UnifyWebViewTestInMeetingActivity extends SimpleActivity {

  public static void show(ZMActivity fromActivity, String fragmentClz, Bundle args, int requestCode) {
    Intent intent = new Intent(fromActivity, UnifyWebViewTestInMeetingActivity.class);
    intent.putExtra("fragmentClass", fragmentClz);
    intent.putExtra("fragmentArguments", args);
    ActivityLauncher.startActivityForResult(fromActivity, intent, requestCode);
    ActivityTransitionUtil.overridePendingTransition(fromActivity, R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
  }
}
