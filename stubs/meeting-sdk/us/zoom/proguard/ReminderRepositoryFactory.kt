// Stands in for a missing part of the meeting SDK: makes the reminders repository over a messenger's reminders.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos

object ReminderRepositoryFactory {
    @JvmStatic fun create(inst: IMessengerInst): IMessageRepository = object : IMessageRepository {
        override fun getReminders(): List<IMProtos.ReminderInfo> = inst.zoomMessenger?.getReminders() ?: emptyList()

        override fun removeReminder(info: IMProtos.ReminderInfo): Boolean =
            inst.zoomMessenger?.closeReminderV2(info.session, info.svrTime) == true
    }
}
