/*
 * Builds the Compose page that lists pending app requests and other apps, with a top bar holding
 * close and more-info icons. MainPage stacks the title bar, a divider and a content area that
 * takes the rest of the height. contentPanel collects three flows from the controller (requesting
 * visibility, requested items, other apps) and chooses which LazyColumn panels to show. It scrolls
 * the list to the top once, the first time any app data arrives. Clicks on the icons and the bulk
 * Deny all and Approve all buttons go back to the controller.
 */
package us.zoom.component.features.landavio.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.proguard.AppItem
import us.zoom.proguard.ButtonColors2
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ContextUtils
import us.zoom.proguard.PageController
import us.zoom.proguard.RequestItem
import us.zoom.proguard.ZmAanItemRow
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

/**
 * The three constructor values are passed straight to ZmAbsComposePage, and this class also keeps
 * controller to read flows and forward user actions.
 */
class ZmAanPage(
    private val controller: PageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {
    
    companion object {
        private const val TAG = "ZmAanPage"
    }
    
    @Composable
    override fun MainPage() {
        // The base page's content is emitted before this page's Column, so both take part in the
        // same composition.
        super.MainPage()
        
        // 创建LazyList状态
        val listState = rememberLazyListState()
        
        // The theme background is drawn with 6dp rounded corners, but the Column is not clipped,
        // so children that draw their own backgrounds keep square corners.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = ZmThemeLocal.getLocalTheme().current.backgroundColor,
                    shape = RoundedCornerShape(6.dp)
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 顶部栏
                topTitlePanel()
                
                // 分割线
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = colorResource(R.color.zm_v1_black_1200),
                )
                
                // 主要内容区域 - 使用weight(1f)让它填充剩余空间
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The list state is created in MainPage and passed down, so contentPanel and
                    // its nested scroll connection share one scroll position.
                    contentPanel(listState)
                }
            }
    }
    
    /**
     * Draws a row with the close icon on the left, a centred one-line title that takes the free
     * width, and the more-info icon on the right.
     */
    @Composable
    fun topTitlePanel() {
        // The Activity is looked up once per composition and captured by both click lambdas; if it
        // resolves to null, both icons ignore clicks.
        val context = LocalContext.current
        
        // 获取 Activity 实例
        val activity = ContextUtils.getActivity(context)
        // A null icon size from the store leaves both icons at their intrinsic vector size.
        // Likewise, a null text size makes the title fall back to 16.sp.
        val iconSizeDp = ZmAanUiMgr.appStatusStore.getIconSize()
        val iconModifier = if (iconSizeDp != null) {
            Modifier.size(iconSizeDp)
        } else {
            Modifier
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp,end  = 12.dp, bottom = 12.dp, top = 4.dp,),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // clickable comes before the size modifier, so the clickable area is the icon's
            // resolved size and has no extra padding.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_aan_top_close),
                contentDescription = stringResource(id = us.zoom.videomeetings.R.string.zm_btn_close),
                modifier = Modifier
                    .clickable {
                        // 关闭功能
                        activity?.let { act ->
                            controller.closeAan(act)
                        }
                    }
                    .then(iconModifier),
                tint = colorResource(R.color.zm_v1_gray_EA00)
            )
            
            // 中间标题
            Text(
                text = stringResource(id = us.zoom.videomeetings.R.string.zm_aan_apps_title_951407),
                modifier = Modifier
                    .weight(1f)
                    .wrapContentWidth(Alignment.CenterHorizontally),
                color = colorResource(R.color.zm_v1_white),
                fontSize = ZmAanUiMgr.appStatusStore.getTextSize() ?: 16.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                maxLines = 1
            )
            
            // 右侧警告图标
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_aan_top_warning),
                contentDescription = stringResource(id = us.zoom.videomeetings.R.string.zm_accessibility_rc_more_info_23042),
                modifier = Modifier
                    .clickable {
                        // 警告功能
                        activity?.let { act ->
                            controller.showMoreInfo(act)
                        }
                    }
                    .then(iconModifier),
                tint = colorResource(R.color.zm_v1_gray_EA00)
            )
        }

    }
    
    /**
     * 创建 NestedScrollConnection
     */
    @Composable
    private fun createSmartNestedScrollConnection(listState: androidx.compose.foundation.lazy.LazyListState): NestedScrollConnection {
        // Keyed on listState, so one connection is kept across recompositions and rebuilt only if
        // a different list state instance is passed in.
        return remember(listState) {
            SmartNestedScrollConnection(
                listState = listState,
            )
        }
    }
    
    /**
     * 内容区域 - 支持上下滚动
     */
    @Composable
    fun contentPanel(listState: androidx.compose.foundation.lazy.LazyListState) {
        // Each collector stops collecting when the lifecycle drops below STARTED and keeps its
        // last value. Reading these values later in this composable makes it recompose when any of
        // them changes.
        val requestingVisibleState = controller.requestingVisible().collectAsStateWithLifecycle()
        val appsExceptRequestedState = controller.appsExceptRequested().collectAsStateWithLifecycle()
        val requestedState = controller.requested().collectAsStateWithLifecycle()
        
        // 创建智能的 NestedScrollConnection
        val nestedScrollConnection = createSmartNestedScrollConnection(listState)
        // 添加自动滚动到顶部的逻辑
        val hasScrolledToTop = remember { mutableStateOf(false) }
        
        // 当数据变化时，仅在有 app 数据时自动滚动到顶部（仅一次）
        LaunchedEffect(
            readRequestingVisible(requestingVisibleState),
            readRequested(requestedState),
            readAppsExceptRequested(appsExceptRequestedState)
        ) {
            // 仅在有 app 数据时自动滚动
            val hasAppData = readRequested(requestedState).isNotEmpty() ||
                           readAppsExceptRequested(appsExceptRequestedState).isNotEmpty()
            
            // hasScrolledToTop comes from remember, not rememberSaveable. It therefore stays true
            // for as long as contentPanel stays in composition and resets to false if it leaves
            // and comes back. While it stays true, later data changes restart the effect but do
            // not scroll again.
            if (hasAppData && !readScrolledToTop(hasScrolledToTop)) {
                kotlinx.coroutines.delay(0L) // 先让出一次调度再滚动
                // Scrolling to index 0 targets whichever item is first, which is the requests
                // panel when it is shown and the apps panel otherwise.
                listState.animateScrollToItem(0)
                // The flag is set only after the animation finishes. If the keys change
                // mid-scroll, the effect is cancelled and the flag stays false, so the next run
                // retries.
                assignScrolledToTop(hasScrolledToTop, true)
            }
        }
        
        // 主要的 LazyList 内容列表
        LazyColumn(
            modifier = Modifier
                .nestedScroll(nestedScrollConnection),
            state = listState
        ) {
            // 正在请求可见时显示请求面板
            if (readRequestingVisible(requestingVisibleState) && readRequested(requestedState).isNotEmpty()) {
                // The requests panel needs both a true visibility flag and at least one request.
                // With requested=[r1,r2] but visibility false, it is hidden even though requests
                // exist.
                item(key = "requesting_panel") {
                    requestingUiPanelContent(readRequested(requestedState))
                }
            }
            
            // 除请求外的 App 列表面板
            if (readAppsExceptRequested(appsExceptRequestedState).isNotEmpty() || readRequested(requestedState).isEmpty()) {
                // The apps panel is shown when there are other apps or there are no requests. With
                // both lists empty it still appears, and because requested is empty it shows the
                // empty message. With apps empty and at least one request, it is left out.
                item(key = "apps_except_request_panel") {
                    // The whole list is one LazyColumn item with a stable key, so all rows in it
                    // are composed together rather than lazily one by one.
                    appsExceptRequestUiPanelContent(readAppsExceptRequested(appsExceptRequestedState), readRequested(requestedState).isEmpty())
                }
            }
        }
    }

    /**
     * These helpers only return or set .value. Because they are called from composable scope, the
     * reads still subscribe the caller to changes.
     */
    private fun readRequestingVisible(state: androidx.compose.runtime.State<Boolean>): Boolean = state.value

    private fun readAppsExceptRequested(state: androidx.compose.runtime.State<List<AppItem>>): List<AppItem> = state.value

    private fun readRequested(state: androidx.compose.runtime.State<List<RequestItem>>): List<RequestItem> = state.value

    private fun readScrolledToTop(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value

    private fun assignScrolledToTop(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    
    /**
     * 请求中的 UI 面板内容
     */
    @Composable
    fun requestingUiPanelContent(uiItems: List<RequestItem>) {
        // The theme is read once here, and every colour in the panel comes from this snapshot.
        val themeState = ZmThemeLocal.getLocalTheme().current
        
        // The header shows the request count through a format argument. For example, three items
        // fill the string with 3, and the bulk buttons then appear because 3 > 1.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = themeState.panelColor
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 标题行
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // 左侧标题
                    Text(
                        text = stringResource(id = us.zoom.videomeetings.R.string.zm_aan_apps_requests_951407, uiItems.size),
                        modifier = Modifier,
                        color = themeState.subtitleColor,
                        fontSize = 14.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Normal,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                    
                    // 当有1个以上的请求时显示批量操作按钮
                    if (uiItems.size > 1) {
                        // 右侧弹簧，将按钮推到右侧
                        Spacer(modifier = Modifier.weight(1f))
                        
                        // 全部拒绝按钮
                        ButtonComposables.ButtonComposable(
                            modifier = Modifier,
                            buttonText = stringResource(id = us.zoom.videomeetings.R.string.zm_aan_deny_all_btn_951407),
                            onClick = {  
                                controller.denyAll()
                            },
                            buttonLayoutType = ButtonColors2.ButtonLayoutType.WrapContent,
                            buttonStyle = ButtonStyle.ButtonVariant.Small,
                                colors= ButtonColors(
                                containerColor = themeState.buttonColor,
                                contentColor = themeState.buttonColor,
                                disabledContainerColor = themeState.buttonColor,
                                disabledContentColor = themeState.buttonColor
                            ),
                            textColor = themeState.buttonTextColor,
                            shape = RoundedCornerShape(16.dp),
                        )
                        
                        // This fixed 8dp gap separates Deny all from Approve all. The weighted
                        // Spacer before them pushes both buttons to the right edge.
                        Spacer(modifier = Modifier.width(8.dp))
                        
                        // 全部通过按钮
                        ButtonComposables.ButtonComposable(
                            modifier = Modifier,
                            buttonText = stringResource(id = us.zoom.videomeetings.R.string.zm_aan_approve_all_btn_951407),
                            onClick = {  
                                controller.approveAll()
                            },
                            buttonLayoutType = ButtonColors2.ButtonLayoutType.WrapContent,
                            buttonStyle = ButtonStyle.ButtonVariant.Small,
                            shape = RoundedCornerShape(16.dp),
                        )
                    }
                }
                
                // 分割线
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp,end = 12.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.zm_v1_black_1200)
                )
                
                // 遍历每个请求项
                uiItems.forEach { item ->
                    ZmAanItemRow(
                        item = item,
                    )
                }
        }
    }
    
    /**
     * 请求之外的 App UI 面板内容
     */
    @Composable
    fun appsExceptRequestUiPanelContent(uiItems: List<AppItem>, showEmptyState: Boolean) {
        // Show empty state message when no apps are available
        if (uiItems.isEmpty() && showEmptyState) {
             // The fixed 200dp height gives the centred message a visible area inside the
             // scrolling column, which would otherwise give it only its text height.
             Box(
                 modifier = Modifier
                     .fillMaxWidth()
                     .height(200.dp), // 给一个合适的高度，使文字能在中间
                 contentAlignment = Alignment.Center
             ) {
                 Text(
                     text = stringResource(id = us.zoom.videomeetings.R.string.zm_aan_no_apps_951407),
                     modifier = Modifier.fillMaxWidth(),
                     color = ZmThemeLocal.getLocalTheme().current.primaryTextColor,
                     fontSize = 17.sp,
                     fontWeight = FontWeight.Normal,
                     textAlign = androidx.compose.ui.text.style.TextAlign.Center
                 )
            }
            // Returning early keeps the empty message from being followed by the forEach below,
            // although that loop would draw nothing here anyway.
            return
        }
        // 遍历每个 App 项
        uiItems.forEach { item ->
            ZmAanItemRow(
                item = item,
            )
        }
    }
}
