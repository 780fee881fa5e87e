/*
 * Launches this activity for a result, with ZmNavigationOnBoardFragment's class name and the given
 * arguments as intent extras. It then applies a slide-in-right, slide-out-left transition to the
 * calling activity.
 */
package com.belrozo.videobox

import android.content.Intent
import android.os.Bundle
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.ActivityTransitionUtil
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class ZmNavigationOnBoardActivity: SimpleActivity() {
    /**
     * Overridden as a no-op, so the base class's handling of a UI mode change does not run here.
     */
    override fun recreateForDarkMode(uiMode: Int) {}

    companion object {
        fun launch(activity: ZMActivity, args: Bundle?, requestCode: Int) {
            val intent: Intent = Intent(activity, ZmNavigationOnBoardActivity::class.java)
            intent.putExtra("fragmentClass", ZmNavigationOnBoardFragment::class.java.getName())
            intent.putExtra("fragmentArguments", args)
            ActivityLauncher.startActivityForResult(activity, intent, requestCode)
            ActivityTransitionUtil.applyTransition(activity, R.anim.zm_slide_in_right, R.anim.zm_slide_out_left)
        }
    }
}
