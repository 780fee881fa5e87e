/*
 * Models one row of the tab-reordering list: a key, a string resource for its label, a fixed
 * hidden flag and a pin state that can be flipped in place. Only the pin state is mutable, and the
 * label text is looked up from the messenger context each time name() is called.
 */
package us.zoom.zimmsg.teamchat.tabreorder.model

import us.zoom.proguard.MessengerProvider
import us.zoom.proguard.TabReorderItem

class CustomizeTabItem(
    private val key: String,
    private val tabNameRes: Int,
    private val hide: Boolean,
    private val pinType: PinType
) : TabReorderItem {

    /**
     * Equality and hashCode depend only on pinVal, and togglePin flips it between PINNED and
     * UNPINNED, so any other starting value becomes PINNED on the first toggle.
     */
    class PinType(@PinValRestrict private var pinVal: Int) {

        val isPinned: Boolean
            get() = pinVal == PINNED

        fun togglePin() {
            val newPinVal = if (isPinned) UNPINNED else PINNED
            pinVal = newPinVal
        }

        override fun equals(other: Any?): Boolean {
            return other is PinType && other.pinVal == this.pinVal
        }

        override fun hashCode(): Int {
            return pinVal
        }

        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.FIELD)
        annotation class PinValRestrict

        companion object {
            const val PINNED: Int = 1
            const val UNPINNED: Int = 0
        }
    }

    override fun isVisible(): Boolean {
        return !hide
    }

    fun isHidden(): Boolean {
        return hide
    }

    fun getPinType(): PinType {
        return pinType
    }

    fun getTabNameRes(): Int {
        return tabNameRes
    }

    override fun getKey(): String {
        return key
    }

    override fun hide(): Boolean {
        return hide
    }

    // 1002 for a shown tab, 1003 for a hidden one
    override fun getItemType(): Int {
        return if (!hide()) 1002 else 1003
    }

    override fun name(): String {
        return MessengerProvider.getContext().getString(tabNameRes)
    }
}
