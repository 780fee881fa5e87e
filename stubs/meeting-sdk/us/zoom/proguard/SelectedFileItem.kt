// Stands in for a missing part of the meeting SDK: a file or image picked for the chat input.
package us.zoom.proguard

class SelectedFileItem(private val path: String?, private val giphyId: String? = null) {
    fun getPath(): String? = path
    fun getGiphyId(): String? = giphyId
}
