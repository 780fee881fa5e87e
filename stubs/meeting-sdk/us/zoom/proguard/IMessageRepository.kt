// Stands in for a missing part of the meeting SDK: where a message list screen reads its messages from; here the reminders.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos

interface IMessageRepository {
    fun getReminders(): List<IMProtos.ReminderInfo>

    // False when the reminder was not closed.
    fun removeReminder(info: IMProtos.ReminderInfo): Boolean
}
