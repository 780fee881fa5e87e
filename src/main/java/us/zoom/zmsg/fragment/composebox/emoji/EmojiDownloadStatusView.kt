/*
 * Shows the install state of the emoji package by swapping in one child layout per Status on top
 * of a base install layout. While attached, it listens to EmojiDownloadObservable. Each download
 * or install event either reports completion through InstallCallback.onInstalled or moves the view
 * to another status. The buttons on each layout start, cancel or retry the download through the
 * messenger's emoji helper. Every helper access is null-safe, so before setMessengerInst runs,
 * helper calls are skipped and installation is never detected.
 */
package us.zoom.zmsg.fragment.composebox.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import com.belrozo.videobox.emoji.EmojiDownloadObservable

import us.zoom.prism.layout.ZMPrismFrameLayout
import us.zoom.proguard.EmojiDownloadListener
import us.zoom.proguard.IMessengerInst
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmEmojiPanelInstallDownloadingViewBinding
import us.zoom.videomeetings.databinding.ZmEmojiPanelInstallFailedViewBinding
import us.zoom.videomeetings.databinding.ZmEmojiPanelInstallPreviewViewBinding
import us.zoom.videomeetings.databinding.ZmEmojiPanelInstallViewBinding
import us.zoom.videomeetings.databinding.ZmEmojiPanelInstallingViewBinding

class EmojiDownloadStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ZMPrismFrameLayout(context, attrs, defStyleAttr) {
    // Install callback
    interface InstallCallback {
        fun onInstalled()
    }

    // Install process status
    enum class Status {
        PREVIEW,
        DOWNLOADING,
        INSTALLING,
        FAILED,
    }

    private var messengerInst: IMessengerInst? = null
    private var callback: InstallCallback? = null

    /**
     * Starts at PREVIEW. binding stays null until init calls setStatus, which lets that first call
     * get past setStatus's early return.
     */
    private var status: Status = Status.PREVIEW
    private var binding: ViewBinding? = null
    private val inflater = LayoutInflater.from(context)
    private val downloadListener = object : EmojiDownloadListener {

        // Any finished download that does not leave the package installed, including one with no
        // messenger set, shows the failed layout.
        override fun onDownloadResult() {
            if (messengerInst?.getEmojiHelper()?.getInstallInfo()?.isInstalled() == true) {
                callback?.onInstalled()
            } else {
                setStatus(Status.FAILED)
            }
        }

        // Progress updates the screen only while the downloading layout is shown. A value of -1
        // returns to preview. A value such as 40 formats the label with 40 and sets the bar to 40.
        override fun onDownloadProgress() {
            if (messengerInst?.getEmojiHelper()?.getInstallInfo()?.isInstalled() == true) {
                callback?.onInstalled()
            } else {
                val process = messengerInst?.getEmojiHelper()?.getDownloadProgress() ?: return
                val curBinding = binding as? ZmEmojiPanelInstallDownloadingViewBinding ?: return
                if (process == -1) {
                    setStatus(Status.PREVIEW)
                } else {
                    curBinding.txtProcess.text = context.resources.getString(
                        R.string.zm_lbl_download_emoji_process_23626,
                        process
                    )
                    curBinding.progressBar.setProgress(process)
                }
            }
        }

        override fun onInstallStatusChanged() {
            refreshInstallState()
        }
    }

    /**
     * Inflates the base install layout as a permanent child. setStatus then adds the PREVIEW
     * layout beside it.
     */
    init {
        ZmEmojiPanelInstallViewBinding.inflate(inflater, this)
        setStatus(status)
    }

    private fun refreshInstallState() {
        if (messengerInst?.getEmojiHelper()?.getInstallInfo()?.isInstalled() == true) {
            callback?.onInstalled()
        } else {
            setStatus(Status.PREVIEW)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered only while attached and removed on detach, so a detached view
        // receives no events.
        EmojiDownloadObservable.addListener(downloadListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EmojiDownloadObservable.removeListener(downloadListener)
    }

    fun setCallback(callback: InstallCallback) {
        this.callback = callback
    }

    fun setMessengerInst(zmMessengerInst: IMessengerInst?) {
        this.messengerInst = zmMessengerInst
    }

    /**
     * Skips the work when the status is unchanged and a layout exists. Otherwise it inflates a
     * fresh layout, wires its buttons, replaces the previous status layout and records the new
     * status.
     */
    fun setStatus(status: Status) {
        if (this.status == status && binding != null) {
            return
        }
        val newBinding = when (status) {
            Status.PREVIEW -> ZmEmojiPanelInstallPreviewViewBinding.inflate(inflater).apply {
                btnStartUse.setOnClickListener {
                    messengerInst?.getEmojiHelper()?.startDownload()
                    // Switches to DOWNLOADING immediately, without waiting for the first progress
                    // event. Retry below does the same.
                    this@EmojiDownloadStatusView.setStatus(Status.DOWNLOADING)
                }
            }
            Status.DOWNLOADING -> ZmEmojiPanelInstallDownloadingViewBinding.inflate(inflater).apply {
                // A new downloading layout always starts at 0, whatever the helper's current
                // progress is.
                txtProcess.text = context.resources.getString(R.string.zm_lbl_download_emoji_process_23626, 0)
                progressBar.setProgress(0)
                btnCancel.setOnClickListener {
                    messengerInst?.getEmojiHelper()?.cancelDownload()
                    // After a cancel, this shows preview unless the package already counts as
                    // installed.
                    refreshInstallState()
                }
            }
            Status.INSTALLING -> ZmEmojiPanelInstallingViewBinding.inflate(inflater)
            Status.FAILED -> ZmEmojiPanelInstallFailedViewBinding.inflate(inflater).apply {
                btnRetry.setOnClickListener {
                    messengerInst?.getEmojiHelper()?.startDownload()
                    this@EmojiDownloadStatusView.setStatus(Status.DOWNLOADING)
                }
            }
        }
        // Only the previous status layout is removed. The base layout inflated in init stays in
        // place.
        binding?.let {
            removeView(it.root)
        }
        addView(newBinding.root)
        binding = newBinding
        this.status = status
    }
}
