// Stands in for a missing part of the meeting SDK: the caption messages the meeting has received so far.
package us.zoom.proguard

interface CaptionBridge {
    fun depth(): Int

    fun lastCaption(): CaptionMessage?
}
