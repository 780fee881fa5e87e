// Stands in for a missing part of the meeting SDK: opens the chats that a screen's deep links point to.
package us.zoom.zmsg.deeplink

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import us.zoom.proguard.ChatNavigator
import us.zoom.proguard.DeepLinkViewModel
import us.zoom.proguard.IMessengerInst

object DeepLinkUtils {
    // Each deep link opens its chat; onOpened runs after.
    @JvmStatic
    fun observeDeepLinks(
        activity: FragmentActivity,
        viewModel: DeepLinkViewModel,
        owner: LifecycleOwner,
        fragmentManager: FragmentManager,
        fragment: Fragment,
        extra: Any?,
        inst: IMessengerInst,
        onOpened: () -> Unit,
    ) {
        viewModel.getDeepLinkEvent().observe(owner) { info ->
            ChatNavigator.openChat(inst, activity, info.getSessionId())
            onOpened()
        }
    }
}
