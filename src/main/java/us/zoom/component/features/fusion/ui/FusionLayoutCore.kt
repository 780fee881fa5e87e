/*
 * Turns a JSON page description into composed UI by way of a parsed PageNode tree. There are two
 * routes. The synchronous route has rememberParsedPageNode parse on the composing thread, with the
 * result then passed to FusionLayoutCore. The asynchronous route (FusionLayoutCoreAsync or
 * rememberAsyncParsedPageNode) first checks the parser cache, then parses on Dispatchers.Default
 * and moves a state from Empty to ParseStateSuccess or Error. FusionLayoutCore builds a
 * RenderContext inside FusionTheme, renders the tree and, for a non-empty messageId, stores the
 * measured height in FusionHeightCache. FusionLayoutCoreAsync later reads that height so the
 * loading placeholder for the same message reserves matching space.
 */
package us.zoom.component.features.fusion.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import us.zoom.component.features.fusion.theme.FusionThemeMode
import us.zoom.proguard.DefaultLocaleDataLoader
import us.zoom.proguard.FusionHeightCache
import us.zoom.proguard.FusionLayoutConfig
import us.zoom.proguard.FusionLog
import us.zoom.proguard.FusionPerfMonitor
import us.zoom.proguard.FusionResourceProviders
import us.zoom.proguard.FusionTheme
import us.zoom.proguard.LocalFusionColors
import us.zoom.proguard.PageNode
import us.zoom.proguard.PageNodeParser
import us.zoom.proguard.RenderContext
import us.zoom.proguard.RenderPageNode

// 同步解析 JSON 为 PageNode：先尝试 getCached，失败时再完整解析，结果按 json 记住
@Composable
fun rememberParsedPageNode(json: String): PageNode? {
    // Keyed on json, so a new string triggers a new lookup. The result is kept until json changes,
    // including a null from both getCached and parse.
    return remember(json) {
        PageNodeParser.instance.getCached(json)
            ?: PageNodeParser.instance.parse(json)
    }
}

/**
 * Fusion 核心布局
 *
 * 职责：
 * - 接收已解析的 PageNode 树和参数
 * - 交给节点渲染函数渲染
 * - 默认支持占满父容器宽度
 *
 * 不负责：
 * - 解析字符串为 Bean 对象（由上层处理）
 *
 * @param pageNode 已解析的 Page 节点 Bean
 * @param params FusionLayoutConfig 定义的参数对象
 * @param modifier 修饰符
 */
@Composable
fun FusionLayoutCore(
    pageNode: PageNode,
    params: FusionLayoutConfig,
    modifier: Modifier = Modifier
) {
    // 获取当前密度
    val currentDensity = LocalDensity.current

    // 获取密度（优先使用外部传入的密度，否则使用当前系统密度）
    val density = params.density ?: currentDensity.density

    // 使用 FusionTheme 提供主题上下文
    FusionTheme(params.themeMode) {
        // 会话 ID
        val meetId = params.sessionId
        // 消息 ID
        val callerId = params.messageId

        // 创建渲染上下文
        val renderContext = remember(meetId, callerId, params.extraInfo, params.themeMode, params.markdownMode, density, params.extraInfoModel, params.fusionComponentRegistry, params.localeDataLoader, params.backgroundColor) {
            // This block runs only when one of the listed keys changes.
            // FusionResourceProviders.current() is not a key, so a change in provider alone keeps
            // the old context.
            FusionLog.debug("", "[FusionLayoutCore] Creating RenderContext: " +
                "sessionId=$meetId, messageId=$callerId, " +
                "themeMode=${params.themeMode}, density=$density")

            // A loader supplied through params wins; otherwise DefaultLocaleDataLoader is used.
            val newContext = RenderContext(
                meetId = meetId,
                callerId = callerId,
                extraInfo = params.extraInfo,
                localeDataLoader = params.localeDataLoader ?: DefaultLocaleDataLoader, // 用户自定义优先，否则使用默认实现
                resourceProvider = FusionResourceProviders.current(),
                themeMode = params.themeMode,
                markdownMode = params.markdownMode,
                density = density,
                extraInfoModel = params.extraInfoModel,
                backgroundColor = params.backgroundColor,
                fusionComponentRegistry = params.fusionComponentRegistry
            )

            newContext
        }

        // 性能测量：记录开始时间
        FusionPerfMonitor.nodeCount()
        // Taken on every composition of this block. The SideEffect below measures from this point
        // until composition is applied.
        val compositionStartTime = System.nanoTime()

        FusionLog.info("", "[FusionLayoutCore] Rendering PageNode: type=${pageNode.type}, " +
            "bodySize=${pageNode.body?.size ?: 0}")

        // 根据 messageId 确定是否启用高度测量
        val measurementModifier = if (params.messageId.isNotEmpty()) {
            // The cache entry is keyed by messageId, so measuring is turned off when there is no
            // id. The px-to-dp conversion uses the system density, not params.density. For
            // example, 600 px at density 2.0 is stored as 300 dp.
            Modifier.onGloballyPositioned { coordinates ->
                val pageHeightPx = coordinates.size.height
                // A zero height, as seen before real layout, is skipped so it cannot overwrite a
                // useful cached value.
                if (pageHeightPx > 0) {
                    val pageHeightDp = with(currentDensity) { pageHeightPx.toDp() }
                    FusionHeightCache.put(params.messageId, pageHeightDp)
                }
            }
        } else {
            Modifier
        }

        // 直接渲染 PageNode
        RenderPageNode(
            pageNode,
            renderContext,
            modifier
                .fillMaxWidth()
                .then(measurementModifier)
        )

        // 性能测量：组合完成记录
        SideEffect {
            // Dividing nanoseconds by 1000 gives microseconds in the log; for example, 2,500,000
            // ns is logged as 2500us.
            val elapsedNs = System.nanoTime() - compositionStartTime
            FusionPerfMonitor.recordComposition(elapsedNs)
            FusionLog.debug("FusionPerf", "Composition: ${elapsedNs / 1000}us, nodes=${FusionPerfMonitor.nodeCount()}")
        }
    }
}

/**
 * Fusion 异步核心布局
 *
 * 在非主线程异步解析 JSON，解析完成后再渲染。
 * 解析期间显示加载状态，解析失败显示错误状态。
 *
 * @param json 实体的序列化数据
 * @param params FusionLayoutConfig 定义的参数对象
 * @param modifier 修饰符
 * @param loadingContent 解析中加载状态显示
 * @param errorContent 解析失败错误状态显示
 */
@Composable
fun FusionLayoutCoreAsync(
    json: String,
    params: FusionLayoutConfig,
    modifier: Modifier = Modifier,
    loadingContent: (@Composable () -> Unit)? = null,
    errorContent: (@Composable () -> Unit)? = null
) {
    // 使用 remember + mutableStateOf 存储解析结果
    val parseState = remember(json) {
        // A cache hit starts the state at success, so a known json renders at once with no loading
        // frame and no background parse.
        val syncResult = PageNodeParser.instance.getCached(json)
        mutableStateOf<FusionLayoutResult>(
            if (syncResult != null) {
                FusionLayoutResult.ParseStateSuccess(syncResult)
            } else {
                FusionLayoutResult.Empty
            }
        )
    }

    // 在后台线程解析 JSON
    LaunchedEffect(json) {
        // Only an Empty state parses. LaunchedEffect restarts when json changes, which cancels any
        // parse still running for the previous string.
        if (parseState.value is FusionLayoutResult.Empty) {
            FusionLog.debug("", "[FusionLayoutCoreAsync] Starting async JSON parsing, length=${json.length}")
            // The parse runs off the main thread. Assigning the result to the state triggers
            // recomposition into the success or error branch.
            parseState.value = withContext(Dispatchers.Default) {
                val result = PageNodeParser.instance.parse(json)
                if (result != null) {
                    FusionLog.info("", "[FusionLayoutCoreAsync] JSON parsing succeeded: bodySize=${result.body?.size ?: 0}")
                    FusionLayoutResult.ParseStateSuccess(result)
                } else {
                    FusionLog.error("", "[FusionLayoutCoreAsync] JSON parsing failed")
                    FusionLayoutResult.Error
                }
            }
        }
    }

    // 根据解析状态渲染
    when (val state = parseState.value) {
        is FusionLayoutResult.Empty -> {
            // 解析中加载状态
            if (params.showLoading) {
                // This is the height FusionLayoutCore recorded for the same messageId on an
                // earlier render. It is forwarded only to the default indicator. When showLoading
                // is false, nothing is drawn while parsing.
                val minPlaceholderHeight = FusionHeightCache.get(params.messageId)
                // Custom loadingContent receives neither modifier nor minPlaceholderHeight.
                if (loadingContent != null) {
                    loadingContent()
                } else {
                    // The default indicator applies its own theme from params.themeMode.
                    FusionLoadingIndicator(
                        mode = params.themeMode,
                        modifier = modifier,
                        minPlaceholderHeight = minPlaceholderHeight
                    )
                }
            }
        }
        is FusionLayoutResult.ParseStateSuccess -> {
            // 解析成功，渲染内容
            FusionLayoutCore(
                pageNode = state.pageNode,
                params = params,
                modifier = modifier
            )
        }
        is FusionLayoutResult.Error -> {
            // 解析失败，显示错误状态
            errorContent?.invoke()
        }
    }
}

/**
 * 加载状态指示器
 *
 * 显示居中的 CircularProgressIndicator 作为加载状态占位符。
 * 可在异步渲染等场景下用作 loadingContent。
 *
 * @param mode 主题模式，用于获取加载指示器颜色
 * @param modifier 修饰符
 * @param minPlaceholderHeight 占位的最小高度
 */
@Composable
fun FusionLoadingIndicator(
    mode: FusionThemeMode? = FusionThemeMode.SYSTEM,
    modifier: Modifier = Modifier,
    minPlaceholderHeight: Dp? = null
) {
    // Wrapped in its own FusionTheme so indicatorColor resolves for the given mode, even when used
    // outside FusionLayoutCore.
    FusionTheme(mode) {
        val colors = LocalFusionColors.current
        // The outer box fills the width and centers; the inner box carries the height floor.
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .then(
                        if (minPlaceholderHeight != null) {
                            // defaultMinSize sits outside the padding, so the minimum includes the
                            // 24 dp above and below. For example, a cached 300 dp gives a box at
                            // least 300 dp tall, with the spinner centered inside.
                            Modifier.defaultMinSize(minHeight = minPlaceholderHeight)
                        } else {
                            Modifier
                        }
                    )
                    .padding(vertical = 24.dp),
                contentAlignment = Alignment.Center
            ) {
                // Color comes from the theme's LocalFusionColors, not from a fixed value.
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = colors.indicatorColor,
                    strokeWidth = 3.dp
                )
            }
        }
    }
}

/**
 * Fusion 布局预览核心布局
 *
 * 使用默认上下文渲染 PageNode，适用于 Compose Preview。
 * 不依赖 FusionLayoutConfig 参数，直接使用 PageNode 渲染。
 *
 * @param pageNode 已解析的 PageNode 节点
 * @param mode 主题模式，默认使用系统模式
 * @param modifier 修饰符
 */
@Composable
fun FusionLayoutPreviewCore(
    pageNode: PageNode,
    mode: FusionThemeMode? = FusionThemeMode.SYSTEM,
    modifier: Modifier = Modifier
) {
    // Unlike FusionLayoutCore, this path takes no FusionLayoutConfig, does no height caching and
    // does no perf logging.
    FusionTheme(mode) {
        // 直接创建默认 RenderContext
        val renderContext = remember { RenderContext.createDefault(FusionResourceProviders.current()) }

        RenderPageNode(
            pageNode,
            renderContext,
            modifier.fillMaxWidth()
        )
    }
}

/**
 * 异步解析 FusionLayout 的 JSON 为 PageNode（后台线程）。
 * 先尝试同步获取，失败时再在后台解析。
 *
 * @param json 实体的序列化数据（与 FusionLayoutCoreAsync 的 json 一致）
 * @return 解析状态，成功时包含 PageNode，失败时为 Error
 */
@Composable
fun rememberAsyncParsedPageNode(json: String): FusionLayoutResult {
    // Same cache-first start as FusionLayoutCoreAsync, without logging. It hands the state back so
    // the caller chooses what to draw.
    val parseState = remember(json) {
        val syncResult = PageNodeParser.instance.getCached(json)
        mutableStateOf<FusionLayoutResult>(
            if (syncResult != null) FusionLayoutResult.ParseStateSuccess(syncResult)
            else FusionLayoutResult.Empty
        )
    }
    // Parses only from Empty, and restarts with cancellation when json changes.
    LaunchedEffect(json) {
        if (parseState.value is FusionLayoutResult.Empty) {
            // A null from parse becomes Error; Error is never retried unless json changes.
            parseState.value = withContext(Dispatchers.Default) {
                val result = PageNodeParser.instance.parse(json)
                if (result != null) FusionLayoutResult.ParseStateSuccess(result)
                else FusionLayoutResult.Error
            }
        }
    }
    // Reading the state here subscribes the caller, so it recomposes when the background parse
    // finishes.
    return parseState.value
}
