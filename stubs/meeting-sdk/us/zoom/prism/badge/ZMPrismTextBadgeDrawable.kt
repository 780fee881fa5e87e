// Stands in for a missing part of the meeting SDK: the Prism text badge's styles.
package us.zoom.prism.badge

class ZMPrismTextBadgeDrawable private constructor() {
    class Style private constructor() {
        // PRIMARY is the brand colour, NEUTRAL a grey.
        enum class ColorStyle(val color: Int) { PRIMARY(0xFF0E72ED.toInt()), NEUTRAL(0xFF6E7680.toInt()) }
    }
}
