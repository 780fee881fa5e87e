// Stands in for a missing part of the meeting SDK: the states of the screen capture session.
package us.zoom.proguard

enum class CaptureStatus { Idle, Prepared, Running, Stopped }
