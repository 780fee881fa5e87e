/*
 * Forwards title bar actions to a TitleBarActionCollector, and returns at once if the view model
 * or its flow is null.
 */
package us.zoom.zapp.fragment

internal suspend fun collectTitleBarActions(zappAppComponent: ZappAppComponent) {
    val viewModel = zappAppComponent.getTitleBarViewModel() ?: return
    val action = viewModel.getTitleBarActionFlow() ?: return
    action.collect(TitleBarActionCollector(zappAppComponent))
}
