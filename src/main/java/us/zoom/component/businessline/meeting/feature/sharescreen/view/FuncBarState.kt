/*
 * Defines four named display states for the share-screen function bar.
 */
package us.zoom.component.businessline.meeting.feature.sharescreen.view

internal enum class FuncBarState {
    Normal,

    Folded,

    Hide,

    Draw
}
