// Stands in for a missing part of the meeting SDK: the pixel size and density a screen capture is made at.
package us.zoom.proguard

data class CaptureSize(val width: Int, val height: Int, val density: Int)
