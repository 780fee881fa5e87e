// Stands in for a missing part of the meeting SDK: the parameters a card layout is drawn with.
package us.zoom.proguard

import us.zoom.component.features.fusion.renderer.MarkdownMode
import us.zoom.component.features.fusion.theme.FusionThemeMode

class FusionLayoutConfig(
    val sessionId: String,
    val messageId: String,
    val messageCallbacks: MessageCallbacks = EmptyMessageCallbacks(),
    mode: FusionThemeMode = FusionThemeMode.SYSTEM,
    val markdownMode: MarkdownMode = MarkdownMode.SERVER_PROCESSED,
    val messageInfo: MessageInfo? = null,
    val enabled: Boolean = true,
    val density: Float? = null,
    val extraInfo: Map<String, String>? = null,
    val extraInfoModel: Any? = null,
    val backgroundColor: Long? = null,
    val fusionComponentRegistry: Any? = null,
    val localeDataLoader: Any? = null,
    val showLoading: Boolean = true
) {
    val themeMode: FusionThemeMode = mode
}
