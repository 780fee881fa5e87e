/*
 * Renders a page described by a PageNode tree, taken either already parsed or as a JSON string,
 * with session, message, callback, theme and markdown settings. The live overloads pack these
 * settings into one FusionLayoutConfig and hand it to FusionLayoutCore or FusionLayoutCoreAsync.
 * The preview overloads take only a theme mode and go through FusionLayoutPreviewCore. The JSON
 * overloads differ in parsing: synchronously, inside the async core, or through a remembered async
 * result that picks a loading, success or error branch.
 */
package us.zoom.component.features.fusion.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import us.zoom.component.features.fusion.renderer.MarkdownMode
import us.zoom.component.features.fusion.theme.FusionThemeMode
import us.zoom.proguard.EmptyMessageCallbacks
import us.zoom.proguard.FusionLayoutConfig
import us.zoom.proguard.MessageCallbacks
import us.zoom.proguard.MessageInfo
import us.zoom.proguard.PageNode

@Composable
fun FusionLayout(
    pageNode: PageNode,
    sessionId: String,
    messageId: String,
    messageCallbacks: MessageCallbacks = EmptyMessageCallbacks(),
    messageInfo: MessageInfo? = null,
    mode: FusionThemeMode = FusionThemeMode.SYSTEM,
    markdownMode: MarkdownMode = MarkdownMode.SERVER_PROCESSED,
    modifier: Modifier = Modifier
) {
    // The modifier is passed beside the config rather than inside it, so layout sizing stays
    // separate from the message settings.
    FusionLayoutCore(
        pageNode = pageNode,
        params = FusionLayoutConfig(
            sessionId = sessionId,
            messageId = messageId,
            messageCallbacks = messageCallbacks,
            mode = mode,
            markdownMode = markdownMode,
            messageInfo = messageInfo
        ),
        modifier = modifier
    )
}

@Composable
fun FusionLayout(
    json: String,
    sessionId: String,
    messageId: String,
    messageCallbacks: MessageCallbacks = EmptyMessageCallbacks(),
    messageInfo: MessageInfo? = null,
    mode: FusionThemeMode = FusionThemeMode.SYSTEM,
    markdownMode: MarkdownMode = MarkdownMode.SERVER_PROCESSED,
    enabled: Boolean = true,
    content: (@Composable () -> Unit)? = null,
    extraContent: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // The content argument becomes loadingContent and extraContent becomes errorContent, so
    // callers choose them by those roles. Only this overload forwards enabled, and the other
    // overloads keep the config's default.
    FusionLayoutCoreAsync(
        json = json,
        params = FusionLayoutConfig(
            sessionId = sessionId,
            messageId = messageId,
            messageCallbacks = messageCallbacks,
            mode = mode,
            markdownMode = markdownMode,
            messageInfo = messageInfo,
            enabled = enabled
        ),
        modifier = modifier,
        loadingContent = content,
        errorContent = extraContent
    )
}

@Composable
fun FusionLayoutSync(
    json: String,
    sessionId: String,
    messageId: String,
    messageCallbacks: MessageCallbacks = EmptyMessageCallbacks(),
    messageInfo: MessageInfo? = null,
    mode: FusionThemeMode = FusionThemeMode.SYSTEM,
    markdownMode: MarkdownMode = MarkdownMode.SERVER_PROCESSED,
    modifier: Modifier = Modifier
) {
    // When parsing yields null, nothing is emitted at all, with no loading or error slot, unlike
    // the async overload.
    val pageNode = rememberParsedPageNode(json)
    if (pageNode != null) {
        FusionLayout(
            pageNode = pageNode,
            sessionId = sessionId,
            messageId = messageId,
            messageCallbacks = messageCallbacks,
            messageInfo = messageInfo,
            mode = mode,
            markdownMode = markdownMode,
            modifier = modifier
        )
    }
}

/**
 * The preview path needs no session, message or callbacks, only the page and the theme mode.
 */
@Composable
fun FusionLayoutPreview(
    pageNode: PageNode,
    mode: FusionThemeMode = FusionThemeMode.SYSTEM,
    modifier: Modifier = Modifier
) {
    FusionLayoutPreviewCore(
        pageNode = pageNode,
        mode = mode,
        modifier = modifier
    )
}

@Composable
fun FusionLayoutPreview(
    json: String,
    mode: FusionThemeMode = FusionThemeMode.SYSTEM,
    modifier: Modifier = Modifier
) {
    // Empty shows the loading indicator, ParseStateSuccess re-enters the PageNode overload above,
    // and Error leaves the slot blank.
    when (val result = rememberAsyncParsedPageNode(json)) {
        is FusionLayoutResult.Empty -> {
            FusionLoadingIndicator(
                mode = mode,
                modifier = modifier
            )
        }

        is FusionLayoutResult.ParseStateSuccess -> {
            FusionLayoutPreview(
                pageNode = result.pageNode,
                mode = mode,
                modifier = modifier
            )
        }

        is FusionLayoutResult.Error -> {
            // Nothing is shown for a parse error.
        }
    }
}
