// Stands in for a missing part of the meeting SDK: how a navigation item sorts (its priority, a saved one, its admin group).
package us.zoom.android.navigation

class NavigationSortStrategy private constructor(private val defaultPriority: Int) {
    private var backupPriority: Int? = null
    private var grouped = false

    /** The saved priority when there is one, else the built one. */
    fun priority(): Int = backupPriority ?: defaultPriority

    fun setBackupPriority(priority: Int?) {
        backupPriority = priority
    }

    fun setGrouped(grouped: Boolean) {
        this.grouped = grouped
    }

    fun isGrouped(): Boolean = grouped

    class Builder(private val priority: Int) {
        fun build(): NavigationSortStrategy = NavigationSortStrategy(priority)
    }

    companion object {
        private const val MAX_PRIORITY = 1000

        fun default(): NavigationSortStrategy = Builder(0).build()

        fun maxPriority(): Int = MAX_PRIORITY
    }
}
