// Stands in for a missing part of the meeting SDK: what starts a chat list load, as a reload option.
package us.zoom.zimmsg.teamchat.chatlist.comm

object LoadTrigger {
    object Types {
        // The first load and a reset after a filter or sort change both load every session.
        fun initial(): CSLReloadOption = CSLReloadOption.Full.all()

        fun reset(): CSLReloadOption = CSLReloadOption.Full.all()
    }
}
