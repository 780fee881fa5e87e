/*
 * Hosts the video effects Compose page in an activity and cleans it up on close. onCreate first
 * checks meetLaunchCondition and finishes at once if it fails; otherwise it sets orientation and
 * keyboard behaviour, gets a page from VideoEffectsManager, keeps it, and composes it full screen
 * under the page theme. Activity results and permission results are passed to that page. Back
 * presses and close requests both end in finishActivity, which clears the page before finishing.
 */
package us.zoom.feature.videoeffects.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.VideoEffectsManager
import us.zoom.proguard.ZmThemeLocal
import us.zoom.uicommon.activity.ZMActivity

abstract class ZmVideoEffectsActivity : ZMActivity(), CaptionHost {

    companion object {
        private const val TAG = "ZmVideoEffectsActivity"
    }
    private var videoEffectsPage: ZmAbsComposePage? = null

    override fun getAttachedActivity(): FragmentActivity {
        return this
    }

    /**
     * Subclasses override this to block launch. When it returns false, no page is created, so
     * videoEffectsPage stays null and the forwarding callbacks do nothing.
     */
    open fun meetLaunchCondition(): Boolean {
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        videoEffectsPage?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        VideoEffectsManager.log(TAG, "onCreate called")
        super.onCreate(savedInstanceState)
        // This is checked after super.onCreate so the activity is fully created before finish.
        // Returning here skips all window and content setup.
        if (!meetLaunchCondition()) {
            finish()
            return
        }

        disableFinishActivityByGesture(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The page is stored in the field for later callbacks and also captured as a local for the
        // composition lambda.
        videoEffectsPage = VideoEffectsManager.createPage(this).also { page ->
            setContent {
                ZmThemeLocal.ProvideTheme(DialogStyleConfig.Style.PAGE) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .imePadding(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        page.MainPage()
                    }
                }
            }
        }
    }

    /**
     * Permission results go only to the page, and super is not called.
     */
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        videoEffectsPage?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @SuppressLint("MissingSuperCall")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishActivity()
    }

    override fun requestClosePage(param: Any?) {
        finishActivity()
    }

    /**
     * The page is cleared first, then the activity finishes. AI virtual background resources are
     * released last, and only if getAiVbResources returns a non-null holder.
     */
    private fun finishActivity() {
        videoEffectsPage?.clear()
        finish()
        VideoEffectsManager.getAiVbResources()?.clearAIVBRes()
    }
}
