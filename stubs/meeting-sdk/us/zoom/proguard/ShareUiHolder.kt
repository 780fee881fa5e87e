// Stands in for a missing part of the meeting SDK: holds the share UI's state, the meeting UI it sits in and the share
// source it shows, in memory; it is the host of the share label panel's logic, on the main thread.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import us.zoom.component.businessline.meeting.feature.share.label_panel.base.IShareLabelPanelHost
import us.zoom.component.businessline.meeting.feature.share.label_panel.repository.ShareLabelStatusChangeRepository

object ShareUiHolder : IShareLabelPanelHost {

    /** The meeting UI around the share (its toolbar, whether it shows a share). */
    interface Api {
        fun toolbarHeight(): Int
        fun isSharing(): Boolean
    }

    class ShareSource {
        private var sharerName: String? = null

        fun sharerName(): String? = sharerName
    }

    class Di {
        private val shareSource = ShareSource()

        fun shareSource(): ShareSource = shareSource
    }

    @JvmField
    val di = Di()

    override var api: Api? = null

    override val uiState = ShareLabelUiState()

    override val lifecycleScope: CoroutineScope? = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Refreshes the label panel's texts from the share engine. */
    internal val labelRepository by lazy { ShareLabelStatusChangeRepository(ShareLabelStatusChangeDataSource(), this) }
}
