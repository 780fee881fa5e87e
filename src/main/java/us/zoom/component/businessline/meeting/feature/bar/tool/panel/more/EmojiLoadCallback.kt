/*
 * Handles the result of loading a custom emoji image into an ImageView. On success it leaves the
 * view as it is; on error it logs the file id and error code, hides the view and calls onFailure.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import android.widget.ImageView
import androidx.core.view.isVisible
import us.zoom.proguard.ImageLoader
import us.zoom.proguard.ZmLog

/**
 * Image loading callback for custom emoji
 */
internal class EmojiLoadCallback(
    private val fileId: String?,
    private val view: ImageView,
    private val onFailure: () -> Unit
) : ImageLoader.LoadCallback {

    override fun onSuccess(localPath: String?) {
        // Image loaded successfully, no further action needed
    }

    override fun onError(errorCode: Int) {
        ZmLog.log(
            "MoreElementUI",
            "[CustomEmojiImage] load failed, fileId=$fileId, code=$errorCode",
        )
        // The view is hidden before onFailure runs, so the callback already sees the emoji gone.
        view.isVisible = false
        onFailure()
    }
}
