// Stands in for a missing part of the meeting SDK: the permission request codes of the share actions that read
// storage.
package us.zoom.proguard

object ShareActionRequestCodes {
    private val codes = mapOf(
        ShareAction.LocalFile to 2101,
        ShareAction.VirtualBackgroundImage to 2102,
        ShareAction.EmojiBackgroundImage to 2103
    )

    fun requestCodeOf(type: ShareAction): Int? = codes[type]

    fun isReadStorageRequestCode(requestCode: Int): Boolean = requestCode in codes.values
}
