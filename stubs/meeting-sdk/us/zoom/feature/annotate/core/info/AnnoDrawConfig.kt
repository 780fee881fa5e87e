// Stands in for a missing part of the meeting SDK: how an annotation instance draws (presenter or viewer, platform,
// whiteboard or share).
package us.zoom.feature.annotate.core.info

class AnnoDrawConfig(
    val isPresenter: Boolean,
    val platform: AnnoPlatform = AnnoPlatform.CLIENT_MOBILE,
    val annoType: AnnoType = AnnoType.SHARE
) {
    enum class AnnoPlatform { CLIENT_MOBILE, CLIENT_DEMO }

    enum class AnnoType {
        SHARE, WHITEBOARD;

        fun isWb(): Boolean = this == WHITEBOARD
    }
}
