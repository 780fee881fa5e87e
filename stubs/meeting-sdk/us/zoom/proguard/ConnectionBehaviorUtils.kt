// Stands in for a missing part of the meeting SDK: the behaviours offered when the app finds a room system nearby, and their labels.
package us.zoom.proguard

import us.zoom.videomeetings.R

object ConnectionBehaviorUtils {
    const val ASK = 0
    const val CONNECT_AUTOMATICALLY = 1
    const val DO_NOT_CONNECT = 2

    @JvmStatic fun getBehaviorItems(): List<Int> = listOf(ASK, CONNECT_AUTOMATICALLY, DO_NOT_CONNECT)

    @JvmStatic fun getBehaviorLabelRes(value: Int): Int = when (value) {
        CONNECT_AUTOMATICALLY -> R.string.zm_connection_behavior_auto_connect_19247
        DO_NOT_CONNECT -> R.string.zm_connection_behavior_do_not_connect_19247
        else -> R.string.zm_connection_behavior_ask_19247
    }
}
