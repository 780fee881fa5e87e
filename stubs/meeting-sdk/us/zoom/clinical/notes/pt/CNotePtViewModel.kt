// Stands in for a missing part of the meeting SDK: the view model of the clinical notes page, fed by the engine, which is absent here.
package us.zoom.clinical.notes.pt

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import us.zoom.hybrid.safeweb.data.ZmJsRequest

class CNotePtViewModel : ViewModel() {
    class JsInterceptResult(private val intercepted: Boolean, private val result: String?) {
        fun isIntercepted(): Boolean = intercepted
        fun getResult(): String? = result
    }

    private val refresh = MutableSharedFlow<Unit>()
    private val startMeeting = MutableSharedFlow<String?>()

    fun getRefreshFlow(): SharedFlow<Unit> = refresh

    fun getStartMeetingFlow(): SharedFlow<String?> = startMeeting

    // The engine answers the page's requests; without it none is taken.
    fun interceptJsRequest(request: ZmJsRequest): JsInterceptResult = JsInterceptResult(false, null)

    companion object {
        // The meetings the engine lists for the notes; none without it.
        fun getMeetingList(): List<String> = emptyList()
    }
}
