// Stands in for a missing part of the meeting SDK: the engine's cache of caption messages; without the engine none arrive.
package us.zoom.proguard

class CaptionStore : CaptionBridge {
    override fun depth(): Int = 0

    override fun lastCaption(): CaptionMessage? = null
}
