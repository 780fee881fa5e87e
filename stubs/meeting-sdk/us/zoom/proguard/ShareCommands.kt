// Stands in for a missing part of the meeting SDK: what this user shares to the meeting.
package us.zoom.proguard

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.widget.FrameLayout

sealed class ShareCommands {
    data class ShareImagesCommand(val imageUris: List<Uri>) : ShareCommands()
    data class ShareCameraCommand(val cameraId: String) : ShareCommands()
    data class ShareCameraPictureCommand(val bitmap: Bitmap) : ShareCommands()
    object ShareOldWhiteBoardCommand : ShareCommands()
    data class SharePdfCommand(val path: String, val password: String?, val pages: List<Int> = emptyList()) : ShareCommands()
    data class ShareUrlCommand(val url: String) : ShareCommands()
    class ShareZappCommand(val container: FrameLayout, val webview: WebView, val url: String = webview.url ?: "", val params: Map<String, String> = emptyMap()) : ShareCommands()
    class ShareScreenCommand(val resultData: android.content.Intent) : ShareCommands()

    /** Whether this device's screen share runs, as the share-out state reports it. */
    sealed interface SharingState
    object SharingStarted : SharingState
    object SharingStopped : SharingState
}
