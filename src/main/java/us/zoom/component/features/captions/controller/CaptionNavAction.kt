/*
 * Caption UI navigation requests: back, detail, close, or switching to a given CaptionUIMode.
 */
package us.zoom.component.features.captions.controller

sealed class CaptionNavAction {
    object Back : CaptionNavAction()
    object Detail : CaptionNavAction()
    data class NavigateToMode(val mode: CaptionUIMode) : CaptionNavAction()
    object Close : CaptionNavAction()
}
