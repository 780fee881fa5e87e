// Stands in for a missing part of the meeting SDK: whether the compose box's input is in use (typing or a panel open).
package us.zoom.proguard

class InputActiveManager {
    private var active = false

    fun isActive(): Boolean = active

    fun setActive(active: Boolean) {
        this.active = active
    }
}
