// Stands in for a missing part of the meeting SDK: the engine's share kinds, by their number.
package us.zoom.proguard

class ShareType(val value: Int)

object ShareTypeMapper {
    @JvmStatic fun fromValue(value: Int): ShareType = ShareType(value)
    @JvmStatic fun map(confInstType: Int): ShareType = fromValue(confInstType)
    @JvmStatic fun fromConfInstType(confInstType: Int): ShareType = fromValue(confInstType)
    @JvmStatic fun toInstInfo(shareType: ShareType): ConfInstInfo = ConfInstInfo(shareType.value)

    @JvmStatic fun toSdkShareType(value: Int): ShareType = ShareType(value)
}
