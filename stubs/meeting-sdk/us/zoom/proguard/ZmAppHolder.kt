// Stands in for a missing part of the meeting SDK: the app holder that hands out the current bottom-tab host and its deep-link host.
package us.zoom.proguard

import android.content.Intent
import android.net.Uri
import us.zoom.libtools.ZmBaseApplication

object ZmAppHolder {
    @JvmStatic fun getInstance(): ZmAppHolder = this

    private val bottomTabHost = BottomTabHost()
    fun getCurrentBottomTabHost(): BottomTabHost = bottomTabHost

    class BottomTabHost {
        private val deepLinkHost = DeepLinkHost()
        fun getDeepLinkHost(): DeepLinkHost = deepLinkHost
    }

    // Hands a link to whatever activity of the system views it.
    class DeepLinkHost {
        fun handle(link: String?, fromInternal: Boolean): Boolean {
            val context = ZmBaseApplication.getAppContext() ?: return false
            if (link.isNullOrEmpty()) return false
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return try { context.startActivity(intent); true } catch (e: Exception) { false }
        }
    }

    private val chatNavigator = ChatNavigator()
    fun getChatNavigator(): ChatNavigator = chatNavigator

    private val voicemailFlowService = VoicemailFlowService()
    fun getVoicemailFlowService(): VoicemailFlowService = voicemailFlowService

    // Some Kotlin callers reach the holder as ZmAppHolder.Companion.getInstance().
    object Companion {
        fun getInstance(): ZmAppHolder = ZmAppHolder
    }

    private val contactsMatcher = ContactsMatcher()
    fun getContactsMatcher(): ContactsMatcher = contactsMatcher

    fun get(): ZmAppHolder = this

    private val linkService = LinkService()
    fun getLinkService(): LinkService = linkService

    class LinkService {
        private val linkMatcher = LinkMatcher()
        fun getLinkMatcher(): LinkMatcher = linkMatcher
    }

    // Tells the kinds of in-app links apart; the engine's link patterns are absent, so no link matches a kind.
    class LinkMatcher {
        fun matches(linkType: Int, link: String?): Boolean = false
    }

    private val app = ZmApp()
    fun getApp(): ZmApp = app
}
