// Stands in for a missing part of the meeting SDK: what an avatar shows: a name's initial or an image resource.
package us.zoom.proguard

data class AvatarModel(val name: String? = null, val imgRes: Int? = null) {
    // The engine's full form: name, picture URL, local path, colours and image resource; a tip shows its name or image.
    constructor(name: String?, url: String?, path: String?, color: Int?, background: Int?, imgRes: Int?) : this(name ?: url ?: path, imgRes)
}
