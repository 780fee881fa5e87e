/*
 * Marks one inbox item as read on the server, then asks MainActivity to refresh the unread count.
 */
package com.garrabex.features.ui.main

import com.garrabex.core.remote.SafeCall
import com.garrabex.core.data.model.NotificationInbox
import com.garrabex.core.remote.NetworkModule
import kotlinx.coroutines.CoroutineScope

class MarkNotificationReadTask(
    private val activity: MainActivity,
    private val item: NotificationInbox.Item,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The returned result is not checked, so the count refresh also follows a failed result.
        SafeCall.call { NetworkModule.api.markNotificationRead(item.id) }
        MainActivity.refreshUnreadCountFor(activity)
    }
}
