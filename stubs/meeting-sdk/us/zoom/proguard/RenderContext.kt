// Stands in for a missing part of the meeting SDK: what the card renderer knows while it draws a page.
package us.zoom.proguard

import us.zoom.component.features.fusion.renderer.MarkdownMode
import us.zoom.component.features.fusion.theme.FusionThemeMode

class RenderContext(
    val meetId: String,
    val callerId: String,
    val extraInfo: Map<String, String>?,
    val localeDataLoader: Any,
    val resourceProvider: Any?,
    val themeMode: FusionThemeMode?,
    val markdownMode: MarkdownMode,
    val density: Float,
    val extraInfoModel: Any?,
    val backgroundColor: Long?,
    val fusionComponentRegistry: Any?
) {
    companion object {
        fun createDefault(resourceProvider: Any?): RenderContext = RenderContext(
            "", "", null, DefaultLocaleDataLoader, resourceProvider, FusionThemeMode.SYSTEM,
            MarkdownMode.SERVER_PROCESSED, 1f, null, null, null
        )
    }
}
