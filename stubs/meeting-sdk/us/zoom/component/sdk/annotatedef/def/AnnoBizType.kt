// Stands in for a missing part of the meeting SDK: the business an annotation view belongs to.
package us.zoom.component.sdk.annotatedef.def

enum class AnnoBizType {
    NORMAL_SHARE_OUT,
    SHARE_SCREEN;

    // Sharing out, this user presents.
    val isPresenter: Boolean get() = this == NORMAL_SHARE_OUT
}
