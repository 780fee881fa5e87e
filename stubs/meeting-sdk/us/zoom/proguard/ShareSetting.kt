// Stands in for a missing part of the meeting SDK: the share settings that the share manager keeps: what this user shares, per meeting kind.
package us.zoom.proguard

class ShareSetting {
    private val localShareTypes = mutableMapOf<Boolean, LocalShareType>()

    fun getLocalShareType(isSecondary: Boolean): LocalShareType = localShareTypes[isSecondary] ?: LocalShareType.None

    fun setLocalShareType(type: LocalShareType, isSecondary: Boolean) {
        localShareTypes[isSecondary] = type
    }
}
