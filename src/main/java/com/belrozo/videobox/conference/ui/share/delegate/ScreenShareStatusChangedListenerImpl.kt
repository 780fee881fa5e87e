/*
 * Drives the screen-share toolbar through a share session, showing, updating and removing it as
 * the share starts, changes and stops. onStarted subscribes a send-status listener, reads two
 * preference flags that decide whether the toolbar is built, registers a desktop-mode receiver,
 * then marks the session started and starts the toolbar. onStopped undoes that, destroying the
 * toolbar and unregistering the receiver. The toolbar's view instance info comes from the current
 * share source or from the start-send callback, and is skipped once the toolbar reports itself
 * inited. Custom share handlers are loaded by class name and run on the main looper.
 */
package com.belrozo.videobox.conference.ui.share.delegate

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.SdkModeUtils
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.util.DesktopModeReceiver
import com.belrozo.videobox.util.IShareCustomScreenHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ExceptionReporter
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingSettingsUiState
import us.zoom.proguard.ServiceRegistry
import us.zoom.proguard.ShareAnnoToolbar
import us.zoom.proguard.ShareAnnoToolbarImpl
import us.zoom.proguard.ShareProxy
import us.zoom.proguard.ShareSendCallback
import us.zoom.proguard.ShareStatusListener
import us.zoom.proguard.ViewInstInfo
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class ScreenShareStatusChangedListenerImpl(
    private val proxy: ShareProxy
) : ShareStatusListener {

    companion object {
        private const val TAG = "ScreenShareStatusChangedListenerImpl"
    }

    /**
     * Null while no share is running, or when both toolbar parts are hidden by preference.
     */
    private var shareAnnoToolbar: ShareAnnoToolbar? = null
    /**
     * Reloaded from preferences on every onStarted and read again by the desktop-mode listener.
     */
    var hideAnnotationToolbar: Boolean = false
    var hideStopShareToolbar: Boolean = false
    /**
     * Gates the refresh in the desktop-mode listener, so a mode change arriving after onStopped
     * does not refresh anything.
     */
    private var started: Boolean = false

    private var desktopModeReceiver: DesktopModeReceiver? = null

    /**
     * A single lazy instance, so the later unobserve(this) removes the same object that onStarted
     * observed.
     */
    private val shareSendListener by lazy(LazyThreadSafetyMode.NONE) {
        ShareSendListener()
    }

    private var mainHandler: Handler? = null

    private val desktopModeListener by lazy(LazyThreadSafetyMode.NONE) {
        object : DesktopModeReceiver.DesktopModeChangeListener {
            override fun onDesktopModeChange(on: Boolean) {
                // Runs on the SDK scope. With no share source info it does nothing; if both parts
                // are hidden it drops the toolbar; otherwise it refreshes only while started.
                ZmMeetingSDKMgr.getSdkScope().launch {
                    if (MeetingSettingsHolder.uiState.getShareOutSourceInfo().value == null) {
                        return@launch
                    }
                    if (hideAnnotationToolbar && hideStopShareToolbar) {
                        shareAnnoToolbar?.destroy()
                        shareAnnoToolbar = null
                    } else {
                        if (started) {
                            shareAnnoToolbar?.refresh()
                        }
                    }
                }
            }
        }
    }

    override fun onStarted() {
        ZmLog.info(TAG, "[onStarted]")
        // observe the share send status
        ZmMeetingSDKMgr.getMeetingApi().getShareSendObservable().observe(shareSendListener)
        // create the share toolbar unless both of its parts are hidden
        hideAnnotationToolbar = PreferenceUtil.readBooleanValue("sdk_hide_screen_share_toolbar_annotation", false)
        hideStopShareToolbar = PreferenceUtil.readBooleanValue("sdk_hide_screen_share_toolbar_stopshare", false)
        // The toolbar is built if at least one part is visible. For example, annotation hidden and
        // stop-share shown gives false || true, so it is built.
        if (!hideAnnotationToolbar || !hideStopShareToolbar) {
            initShareToolbar(VideoBoxApplication.getNonNullAppContext())
        }

        // Reuses an existing receiver or creates and keeps a new one, so a second onStarted before
        // onStopped does not replace the stored receiver.
        val desktopModeReceiver = desktopModeReceiver ?: DesktopModeReceiver()
            .also { desktopModeReceiver = it }
        desktopModeReceiver.setListener(desktopModeListener)
        desktopModeReceiver.register(ZmBaseApplication.getInstance())

        // Set before start() so the desktop-mode listener already sees an active session.
        started = true
        shareAnnoToolbar?.start()
    }

    override fun applyHdpiMode(setHdpi: Boolean) {
        runOnMainScope {
            // Does nothing when there is no toolbar or it is already in the requested mode, which
            // avoids a redundant setHdpi.
            val shareScreenAnnoToolbar = shareAnnoToolbar ?: return@runOnMainScope
            if (shareScreenAnnoToolbar.isHdpi() == setHdpi) {
                return@runOnMainScope
            }
            shareScreenAnnoToolbar.setHdpi(setHdpi)
        }
    }

    override fun onCustomShareStart(handlerClass: String) {
        ZmLog.info(TAG, "[onCustomShareStart] handler class:$handlerClass")
        try {
            // Needs a public no-argument constructor. A missing class, a failed construction or a
            // failed cast to the handler interface all fall into the catch below.
            val shareScreenHandler = Class.forName(handlerClass).newInstance() as IShareCustomScreenHandler
            // Created lazily on the main looper and reused, so every custom handler starts on the
            // main thread.
            val handler = mainHandler ?: Handler(Looper.getMainLooper()).also {
                mainHandler = it
            }
            handler.post {
                startCustomShareScreen(shareScreenHandler)
            }
        } catch (e: Exception) {
            ZmLog.error(TAG, "[onCustomShareStart] error:$e")
            // When no reporter is registered, the failure is only logged.
            val exceptionReporter = ServiceRegistry.getInstance().getService(ExceptionReporter::class.java)
            exceptionReporter?.report(Thread.currentThread(), e, "ScreenShareStatusChangedListenerImpl CustomShare")
        }
    }

    private fun startCustomShareScreen(paramIShareCustomScreenHandler: IShareCustomScreenHandler) {
        paramIShareCustomScreenHandler.onStartedShareCustomScreen(ZmBaseApplication.getInstance())
    }

    private fun initShareToolbar(context: Context) {
        val shareAnnoToolbar = ShareAnnoToolbarImpl()
        shareAnnoToolbar.init(context)
        this.shareAnnoToolbar = shareAnnoToolbar
        // If no share source is known yet, this logs and returns, and the info is set later by
        // onStartSendShare.
        initToolbarInstInfo(MeetingSettingsHolder.uiState.getShareOutSourceInfo().value)
    }

    private fun initToolbarInstInfo(shareOutSourceInfo: MeetingSettingsUiState?) {
        if (shareOutSourceInfo == null) {
            ZmLog.error(TAG, "[initSharescreenBarViewInstInfo] shareOutSourceInfo is null")
            return
        }

        val shareScreenAnnoToolbar = shareAnnoToolbar
            ?: run {
                ZmLog.error(TAG, "[initSharescreenBarViewInstInfo] shareScreenAnnoToolbar is null")
                return
            }
        // Keeps already-set view instance info from being overwritten by a second caller.
        if (shareScreenAnnoToolbar.isInited()) {
            ZmLog.error(TAG, "[initSharescreenBarViewInstInfo] isInited")
            return
        }

        val annoViewInstInfo = ViewInstInfo(
            shareOutSourceInfo.getConfInstInfo().confInstType,
            shareOutSourceInfo.getShareSourceId(),
            AnnoBizType.SHARE_SCREEN
        )
        ZmLog.info(TAG, "[initSharescreenBarViewInstInfo] annoViewInstInfo=$annoViewInstInfo")
        shareScreenAnnoToolbar.setViewInstInfo(annoViewInstInfo)
    }

    override fun onStopped() {
        ZmLog.info(TAG, "[onStopped]")
        started = false
        shareAnnoToolbar?.destroy()
        shareAnnoToolbar = null
        // The receiver is unregistered and dropped, so the next onStarted builds a fresh one.
        desktopModeReceiver?.unregister(ZmBaseApplication.getInstance())
        desktopModeReceiver = null
    }

    private fun runOnMainScope(block: () -> Unit) {
        // In customize-UI mode the block runs on the global scope. Otherwise it is tied to the
        // conference activity's lifecycle and silently dropped when there is no activity.
        if (SdkModeUtils.isSDKCustomizeUIMode()) {
            ApiProvider.getGlobalScope().launch {
                withContext(Dispatchers.Main) {
                    block()
                }
            }
        } else {
            val activity = proxy.getConfActivity() ?: return
            activity.lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    block()
                }
            }
        }
    }

    private inner class ShareSendListener : ShareSendCallback {
        override fun onStartSendShare(
            confInstInfo: ConfInstInfo,
            sharePortId: String,
            shareSourceId: Long
        ) {
            ZmLog.info(TAG, "[OnStartSendShare]")
            // Wraps the callback arguments in a settings state so the same init path serves both
            // sources of share info.
            initToolbarInstInfo(
                MeetingSettingsUiState(
                    confInstInfo,
                    sharePortId,
                    shareSourceId
                )
            )
        }

        override fun onStopSendShare(confInstInfo: ConfInstInfo, sharePortId: String) {
            ZmLog.info(TAG, "[OnStopSendShare]")
            MeetingSettingsHolder.di.getShareRepository().onShareSendStopped()
            // Ends this subscription after one share; the next onStarted observes again.
            ZmMeetingSDKMgr.getMeetingApi().getShareSendObservable().unobserve(this)
        }
    }
}
