/*
 * Passes each action sheet action to onHandleActionSheetAction; skips if null.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappAppComponent.collectActionSheetActions() {
    actionSheetViewModel?.actionSheetActionFlow?.collect(::onHandleActionSheetAction)
}
