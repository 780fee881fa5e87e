// Stands in for a missing part of the meeting SDK: a loaded page of reminders: the items, their total and their order.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos

data class ReminderListResult(
    val items: List<IMProtos.ReminderInfo>,
    val countAll: Long,
    val reminderKeys: List<IMProtos.ReminderInfoKey>,
)
