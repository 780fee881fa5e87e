// Stands in for a missing part of the meeting SDK: makes the service that keeps the team-chat tab settings.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import us.zoom.zimmsg.teamchat.tab.repository.MMCLTabsAcquisitionRepository

class TabServiceFactory {
    fun create(scope: CoroutineScope): TabService = MMCLTabsAcquisitionRepository(scope)
}
