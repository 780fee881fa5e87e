// Stands in for a missing part of the meeting SDK: the view model of a docs page in a meeting, which carries the engine's messages for the page.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class MeetingDocsViewModel : DocsViewModelBase() {
    private val shareUrl = MutableLiveData<String>()
    private val jsResponses = MutableLiveData<JsResponse>()

    val jsResponseEvents: LiveData<JsResponse> get() = jsResponses

    fun getShareUrlData(): MutableLiveData<String> = shareUrl

    fun sendJsResponse(response: JsResponse) {
        jsResponses.value = response
    }
}
