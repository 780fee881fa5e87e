/*
 * A three-state flag with DEFAULT alongside explicit HIDE and SHOW.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.utils

enum class ZmBOFragmentHideEnum {
    DEFAULT,
    HIDE,
    SHOW;
}
