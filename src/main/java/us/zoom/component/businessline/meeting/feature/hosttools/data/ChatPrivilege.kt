/*
 * Defines four enum constants, ALL through NONE; declaration order fixes their ordinals.
 */
package us.zoom.component.businessline.meeting.feature.hosttools.data

enum class ChatPrivilege {
    ALL,
    HOST_COHOST,
    HOST_ONLY,
    NONE
}
