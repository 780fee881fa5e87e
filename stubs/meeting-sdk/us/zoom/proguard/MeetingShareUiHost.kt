// Stands in for a missing part of the meeting SDK: the meeting screen's share UI: content that this device shares out
// (all but its screen) shows in the share-out scene over the meeting; a stop, a release or the meeting's end takes it away.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.ui.share.view.ShareOutUiFragmentWrapper

class MeetingShareUiHost(private val activity: FragmentActivity) : ShareUIRequestHost {
    private fun sceneFragment() = activity.supportFragmentManager.findFragmentByTag(SCENE_TAG)

    private fun showScene() {
        if (sceneFragment() == null && !activity.supportFragmentManager.isStateSaved) {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ShareOutUiFragmentWrapper(), SCENE_TAG)
                .commitNow()
        }
    }

    private fun hideScene() {
        val fragment = sceneFragment() ?: return
        if (!activity.supportFragmentManager.isStateSaved) {
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }
    }

    override fun onShareCommand(command: ShareCommands) {
        if (command !is ShareCommands.ShareScreenCommand) showScene()
    }

    override fun setActive(active: Boolean) {
        if (!active) hideScene()
    }

    override fun stop() = hideScene()
    override fun release() = hideScene()
    override fun onConfStopped() = hideScene()
    override fun onCreate() = Unit
    override fun setUiFlag(show: Boolean) = Unit
    override fun showDirectShare() = Unit
    override fun onShareInfo(info: ShareInfo) = Unit
    override fun onEvent(event: AlertContracts) = Unit
    override fun start() = Unit
    override fun pause() = Unit
    override fun resume() = Unit
    override fun hideOverlay() = Unit
    override fun showOverlay(show: Boolean) = Unit
    override fun select() = Unit
    override fun clear() = Unit
    override fun mute() = Unit
    override fun unmute() = Unit
    override fun refresh(force: Boolean) = Unit
    override fun setLayout() = Unit

    companion object {
        const val SCENE_TAG = "user_share_presenter_fragment"
    }
}
