/*
 * Lists four constants, NONE, REQUEST, SHOW and HIDE, with no behavior of their own.
 */
package us.zoom.component.businessline.meeting.feature.captions

enum class ZmCCToolbarItemType {
    NONE,
    REQUEST,
    SHOW,
    HIDE;
}
