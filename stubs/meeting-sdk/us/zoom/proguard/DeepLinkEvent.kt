// Stands in for a missing part of the meeting SDK: tells that a page was opened from an outside link.
package us.zoom.proguard

class DeepLinkEvent(val kind: Kind) {
    class Kind private constructor(val page: String) {
        companion object {
            @JvmStatic fun aiPaper() = Kind("aipaper")
            @JvmStatic fun aiSlides() = Kind("aislides")
            @JvmStatic fun aiSheets() = Kind("aisheets")
        }
    }
}
