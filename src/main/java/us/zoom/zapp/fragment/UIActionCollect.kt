/*
 * Sends page states to a PageStateCollector, and returns early if the view model or its flow is
 * null.
 */
package us.zoom.zapp.fragment

internal suspend fun collectPageStates(zappAppComponent: ZappAppComponent) {
    val viewModel = zappAppComponent.getUIViewModel() ?: return
    val action = viewModel.getPageStateFlow() ?: return
    action.collect(PageStateCollector(zappAppComponent))
}
