/*
 * Turns share callbacks from the conference docs sink into event streams for the UI, each exposed
 * as both a SharedFlow and a LiveData. The view model binds itself to the sink in init and unbinds
 * in onCleared. Each callback launches a coroutine that emits in a fixed order: first the url
 * event, then the active and started flags. currentUrl is the shared state. It decides whether
 * startShare counts as a start or a resume, and it supplies the url for the no-argument stopShare.
 */
package us.zoom.docs.viewmodel.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import us.zoom.docs.bridge.tojava.ConfZoomDocsSink
import us.zoom.proguard.ZoomDocsShareListener
import us.zoom.proguard.StringUtils

class ZoomDocsShareViewModel: ViewModel(), ZoomDocsShareListener {

    private val tag = "ZoomDocsShareViewModel"

    /**
     * These flows have no replay or buffer, so a value emitted while nothing is collecting is
     * dropped.
     */
    private val _shareStartUrl = MutableSharedFlow<String>()
    val shareStartUrlFlow = _shareStartUrl.asSharedFlow()
    val shareStartUrlLiveData = _shareStartUrl.asLiveData()

    private val _shareResumeUrl = MutableSharedFlow<String>()
    val shareResumeUrlFlow = _shareResumeUrl.asSharedFlow()
    val shareResumeUrlLiveData = _shareResumeUrl.asLiveData()

    /**
     * Only startShare and updateShareUrl set this, and neither stop clears it, so a startShare
     * after a stop is emitted as a resume.
     */
    var currentUrl: String? = null
        private set

    private val _shareStopUrl = MutableSharedFlow<String?>()
    val shareStopUrlFlow = _shareStopUrl.asSharedFlow()
    val shareStopUrlLiveData = _shareStopUrl.asLiveData()

    private val _docsVisible = MutableSharedFlow<Boolean>()
    val docsVisibleFlow = _docsVisible.asSharedFlow()
    val docsVisibleLiveData = _docsVisible.asLiveData()

    private val _shareStarted = MutableSharedFlow<Boolean>()
    val shareStartedFlow = _shareStarted.asSharedFlow()
    val shareStartedLiveData = _shareStarted.asLiveData()

    private val _shareActive = MutableSharedFlow<Boolean>()
    val shareActiveFlow = _shareActive.asSharedFlow()
    val shareActiveLiveData = _shareActive.asLiveData()

    // Life Cycle Functions
    init {
        ConfZoomDocsSink.Instance.get().bindNotify(this)
    }

    // Callback Functions
    override fun startShare(url: String) {
        // No previous url means a fresh share, otherwise the share is resumed
        if (StringUtils.isEmptyOrNull(currentUrl)) {
            viewModelScope.launch {
                _shareStartUrl.emit(url)
                _shareActive.emit(true)
                _shareStarted.emit(true)
            }
        } else {
            viewModelScope.launch {
                _shareResumeUrl.emit(url)
                _shareActive.emit(true)
                _shareStarted.emit(true)
            }
        }
        // The branch has already been chosen, so the first call with "a" emits a start and a later
        // call with "b" emits a resume.
        currentUrl = url
    }

    override fun stopShare(url: String) {
        viewModelScope.launch {
            _shareStopUrl.emit(url)
            _shareActive.emit(false)
            _shareStarted.emit(false)
        }
    }

    /**
     * Emits nothing, but changes which branch the next startShare takes and which url stopShare()
     * reports.
     */
    override fun updateShareUrl(url: String) {
        currentUrl = url
    }

    fun docsStatusChange(visible: Boolean) {
        viewModelScope.launch {
            _docsVisible.emit(visible)
        }
    }

    override fun stopShare() {
        viewModelScope.launch {
            // This is null if neither startShare nor updateShareUrl has run, which is why this
            // flow carries String?.
            _shareStopUrl.emit(currentUrl)
            _shareActive.emit(false)
            _shareStarted.emit(false)
        }
    }

    // Life Cycle Functions
    override fun onCleared() {
        super.onCleared()
        ConfZoomDocsSink.Instance.get().unbindNotify(this)
    }
}
