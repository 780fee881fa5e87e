// Stands in for a missing part of the meeting SDK: one text line read off a package label, for the workspace engine.
package us.zoom.zspaces.jni

class ZPackageDeliveryInfo {
    var text: String? = null
    var confidence: Float = 0f
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0

    override fun toString() = "ZPackageDeliveryInfo(text=$text, confidence=$confidence, x=$x, y=$y, width=$width, height=$height)"
}
