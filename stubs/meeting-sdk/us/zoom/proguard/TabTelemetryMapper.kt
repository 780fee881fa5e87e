// Stands in for a missing part of the meeting SDK: the telemetry number of a team-chat tab; tabs without one are not tracked.
package us.zoom.proguard

import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef

object TabTelemetryMapper {
    @JvmStatic fun tabTypeOf(tabKey: String): Int? = when (MMCLTabItemDef.fromId(tabKey)) {
        MMCLTabItemDef.ALL -> 1
        MMCLTabItemDef.CHANNELS -> 2
        MMCLTabItemDef.MEETING_CHATS -> 3
        MMCLTabItemDef.APPS -> 4
        MMCLTabItemDef.STARRED -> 5
        else -> null
    }
}
