package us.zoom.component.clientbase.uicore.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.StateFlow
import us.zoom.proguard.CaptionHost

/**
 * An abstract implementation of {@link ZmAbsComposePage} managing multiple child pages
 */
abstract class ZmAbsNavComposePage(
    private val controller: ZmAbsComposePageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {
    companion object {
        private const val TAG = "ZmAbsNavComposePage"
    }

    /**
     * list of routes supported by this page
     */
    abstract val routes: List<String>

    /**
     * route set for initial display
     */
    abstract val startRoute: String

    /**
     * use to control page's jump
     */
    abstract val routeFlow: StateFlow<String>

    /**
     * called when route change
     *
     * @param route now route value
     */
    abstract fun onRouteChanged(route: String?)

    /**
     * create new page according to route
     *
     * @param route now route value
     */
    abstract fun createPage(route: String): ZmAbsComposePage?

    /**
     * called when a page is closed
     */
    abstract fun onPageClosed(route: String)

    /**
     * a content exists on top of page
     */
    @Composable
    protected open fun BoxScope.FloatingContent() {
    }

    private fun loadPage(route: String) {
        // The child map is created on first use and kept in childPages.
        val pages = this.childPages ?: mutableMapOf<String, ZmAbsComposePage>().apply {
            childPages = this
        }
        // An existing child page is reused; createPage runs only for a route with no cached page.
        var page = pages[route]
        if (page == null) {
            page = createPage(route)
        }
        // A null from createPage stores nothing, so that route renders empty.
        if (page != null) {
            pages[route] = page
            page.unload()
        }
    }

    private fun removePage(route: String) {
        this.childPages?.let {
            val page = it[route]
            if (page != null) {
                page.clear()
                onPageClosed(route)
                it.remove(route)
            }
        }
    }

    /**
     * Renders the page of the current route and switches pages as [routeFlow] emits
     */
    @Composable
    override fun MainPage() {
        super.MainPage()
        // Runs once while this composable stays in composition: the start route is loaded and
        // reported before the first frame.
        val route = remember {
            startRoute.apply {
                loadPage(this)
                onRouteChanged(this)
            }
        }
        val routeState = remember { mutableStateOf(route) }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            AnimatedContent(
                targetState = routeState.value,
                transitionSpec = { fadeIn() togetherWith fadeOut() }, label = "NavPageTransition"
            ) {
                this@ZmAbsNavComposePage.childPages?.get(it)?.MainPage()
            }
            // Placed after AnimatedContent so it is drawn above the page.
            FloatingContent()
        }

        LaunchedEffect(true) {
            // A StateFlow replays its current value, so an initial value equal to the shown route
            // changes nothing.
            routeFlow.collect { value ->
                if (value != routeState.value) {
                    removePage(routeState.value)
                    // The new page must be in childPages before routeState changes, because
                    // AnimatedContent looks the page up by route when it recomposes.
                    loadPage(value)
                    routeState.value = value
                    onRouteChanged(value)
                }
            }
        }

        DisposableEffect(Unit) {
            // Null reports that no route is shown once this content leaves composition.
            onDispose { onRouteChanged(null) }
        }
    }

    override fun onRequestClear() {
        super.onRequestClear()

        // Each cached route is reported as closed.
        this.childPages?.forEach {
            onPageClosed(it.key)
        }
    }
}
