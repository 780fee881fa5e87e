// Stands in for a missing part of the meeting SDK: the telemetry events of the meeting screens.
package us.zoom.component.support.other.utility.telemetry

enum class ZmTelemetryEvent { SHARE_OUT_SWITCH_TO_CAMERA_CONTENT }
