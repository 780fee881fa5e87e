// Stands in for a missing part of the meeting SDK: reminder notifications that arrived before the messenger could take them.
package us.zoom.proguard

object PendingReminderNotifications {
    data class Pending(val sessionId: String, val svrTime: Long)

    private val pending = linkedSetOf<Pending>()

    @Synchronized fun add(sessionId: String, svrTime: Long) { pending.add(Pending(sessionId, svrTime)) }
    @Synchronized fun remove(sessionId: String, svrTime: Long) { pending.remove(Pending(sessionId, svrTime)) }
    @Synchronized fun getAll(): List<Pending> = pending.toList()
}
