/*
 * Names three ordered choices, with ordinals zero to two.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.utils

enum class ZmPreCreateRadioEnum {
    FIRST, SECOND, THIRD;
}
