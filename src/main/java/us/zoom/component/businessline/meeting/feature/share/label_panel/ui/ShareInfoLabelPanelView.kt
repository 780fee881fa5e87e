/*
 * Keeps three share-status labels (a waiting panel, a pause message and a sharer title) in step
 * with four flows from ShareUiHolder.uiState. Collecting starts in onAttachedToWindow on a fresh
 * main-thread scope and stops on detach, so the labels only follow the flows while the view is
 * attached. A null value clears and hides its label, and a non-null value sets the text and
 * content description together. Pause changes also trigger spoken announcements, and the title's
 * bottom margin follows the toolbar height.
 */
package us.zoom.component.businessline.meeting.feature.share.label_panel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.ShareUiHolder
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ShareInfoLabelPanelViewLayoutBinding

@StabilityInferred(parameters = 0)
class ShareInfoLabelPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "ShareInfoLabelPanelView"
    }

    /**
     * Passing this view as the parent makes the inflated layout's views children of this view.
     */
    private val binding = ShareInfoLabelPanelViewLayoutBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private val waitingPanel = binding.panelWaitingShare
    private val waitingText = binding.txtMsgWaitingShare
    private val pausedText = binding.txtMsgPauseShare
    private val sharingTitleText = binding.txtSharingTitle

    private var scope: CoroutineScope? = null

    private var shareUserInfo: String? = null

    /**
     * Records whether a pause message is on screen, so a resume announcement only follows a shown
     * pause; a null that arrives first stays silent.
     */
    private var isPausedShown = false

    private fun updateShareUserInfoView(userInfo: String?) {
        ZmLog.e(TAG, "[updateShareUserInfoView] content:$userInfo")
        shareUserInfo = userInfo
        if (userInfo == null) {
            sharingTitleText.text = ""
            sharingTitleText.contentDescription = ""
            sharingTitleText.visibility = GONE
            return
        }

        // The margin is set before the title becomes visible, so it first appears already above
        // the toolbar.
        updateUserInfoViewLayout()
        sharingTitleText.text = userInfo
        sharingTitleText.contentDescription = userInfo
        sharingTitleText.visibility = VISIBLE
    }

    private fun updateWaitingInfoView(content: String?) {
        ZmLog.e(TAG, "[updateWaitingInfoView] content:$content")
        if (content == null) {
            waitingText.text = ""
            waitingText.contentDescription = ""
            waitingPanel.visibility = GONE
            return
        }

        waitingText.text = content
        waitingText.contentDescription = content
        waitingPanel.visibility = VISIBLE
    }

    private fun updatePausedInfoView(content: String?) {
        ZmLog.e(TAG, "[updatePausedInfoView] content:$content")
        if (content == null) {
            pausedText.text = ""
            pausedText.contentDescription = ""
            pausedText.visibility = GONE
            // Clearing a shown pause message announces the started state, so resuming is spoken as
            // well as pausing.
            if (isPausedShown) {
                isPausedShown = false
                announceShareState(false)
            }
            return
        }

        pausedText.text = content
        pausedText.contentDescription = content
        pausedText.visibility = VISIBLE
        isPausedShown = true
        // Every non-null pause value announces the paused state, even when a pause message is
        // already shown.
        announceShareState(true)
    }

    private fun announceShareState(isPaused: Boolean) {
        // When accessibility is off, this returns before looking up the sharer.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return
        }

        // With no sharer name, nothing is announced, though isPausedShown has already changed.
        val userName = ShareUiHolder.di.shareSource().sharerName() ?: return
        val announceText = if (isPaused) {
            context.getString(R.string.zm_msg_pause_share_866192, userName)
        } else {
            context.getString(R.string.zm_msg_started_share_866192, userName)
        }
        // The announcement is sent through the pause label view, which may already be hidden when
        // resuming.
        AccessibilityUtils.announceForAccessibility(pausedText, announceText)
    }

    private fun onToolbarVisibilityChanged(isVisible: Boolean) {
        ZmLog.e(TAG, "[onToolbarVisibilityChanged] isVisible:$isVisible")
        // A hidden title is skipped; its margin is refreshed when updateShareUserInfoView shows it
        // again.
        if (sharingTitleText.visibility == VISIBLE) {
            // 工具栏显隐影响 sharingTitleText 的布局
            updateUserInfoViewLayout()
        }
    }

    /**
     * 根据工具栏高度动态调整用户信息视图的布局位置。
     */
    private fun updateUserInfoViewLayout() {
        // With no api, the height is 0, so the title drops to the bottom edge. For example, a
        // height of 120 against a margin of 0 sets 120 and reassigns layoutParams to request a new
        // layout; an equal value changes nothing.
        val toolbarHeight = ShareUiHolder.api?.toolbarHeight() ?: 0
        ZmLog.e(TAG, "[updateUserInfoViewLayout] toolbarHeight:$toolbarHeight")
        val params = sharingTitleText.layoutParams as? LayoutParams
        if (params != null && params.bottomMargin != toolbarHeight) {
            params.bottomMargin = toolbarHeight
            sharingTitleText.layoutParams = params
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach builds a new scope. SupervisorJob keeps one failing collector from
        // cancelling the other three, and Main.immediate runs updates on the main thread without
        // redispatching when already there.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope?.launch {
            ShareUiHolder.uiState.waitingInfoFlow().collect {
                updateWaitingInfoView(it)
            }
        }
        scope?.launch {
            ShareUiHolder.uiState.pausedInfoFlow().collect {
                updatePausedInfoView(it)
            }
        }
        scope?.launch {
            ShareUiHolder.uiState.shareUserInfoFlow().collect {
                updateShareUserInfoView(it)
            }
        }
        scope?.launch {
            ShareUiHolder.uiState.toolbarVisibilityFlow().collect {
                onToolbarVisibilityChanged(it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops all four collectors, and clearing the reference lets the next attach
        // start fresh.
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

}
