// Stands in for a missing part of the meeting SDK: the deep links a chat screen is asked to open, and the share links among them.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DeepLinkViewModel : ViewModel() {
    private val deepLinks = MutableLiveData<DeepLinkInfo>()
    private val shareLinks = MutableLiveData<Pair<Any, Any?>>()

    fun getDeepLinkEvent(): LiveData<DeepLinkInfo> = deepLinks

    // The link with the group preview the engine fetched for it; without the engine none comes.
    fun getShareLinkEvent(): LiveData<Pair<Any, Any?>> = shareLinks
}
