/*
 * Drives a paged list from a data pipeline and relays its states to a fragment. startPipeline
 * posts an initial load, collects pipeline events on the fragment's view lifecycle and turns each
 * UiStateEvent into a value of uiStateLiveData. An observer on that LiveData sends each state to
 * open hooks that subclasses override. loadingFlow follows the start and end of each load. A
 * subclass must assign pipeline before startPipeline, loadData or refresh, since while it is null
 * none of them posts a request.
 */
package us.zoom.feature.mmchat.uicomm.list

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.datapipeline.ZmDataPipeline
import us.zoom.libtools.utils.buildErrorMessage
import us.zoom.libtools.utils.launchOnResumed
import us.zoom.proguard.ForcedEvent
import us.zoom.proguard.FilterItem
import us.zoom.proguard.LoadArgs
import us.zoom.proguard.ZmEvent as PipelineEvent
import us.zoom.proguard.PipelineRequest
import us.zoom.proguard.UiState
import us.zoom.proguard.UiStateEvent
import us.zoom.proguard.ZmLog
import us.zoom.proguard.observeState

@StabilityInferred(parameters = 0)
abstract class MMListViewModel<K, V : FilterItem<K>> : ViewModel() {
    
    /**
     * Starts null; every request goes through a safe call, so requests made before a subclass sets
     * it are dropped.
     */
    protected var pipeline: ZmDataPipeline<V>? = null
    
    protected abstract fun getLogTag(): String
    protected abstract fun getPageSize(): Int
    
    /**
     * Starts true, so loadingState reports loading before the first state arrives.
     */
    protected val loadingFlow = MutableStateFlow(true)
    val loadingState: StateFlow<Boolean> = loadingFlow
    
    /**
     * Holds only the latest UiState; handleEvent writes it, and the observer registered in
     * startPipeline reads it.
     */
    private val uiStateLiveData = MutableLiveData<UiState>()

    fun startPipeline(fragment: Fragment) {
        pipeline?.postUIEvent(PipelineRequest.InitialLoad(getPageSize()))
        // This collection is tied to the fragment's view lifecycle and ends with the view;
        // detached fragments are still skipped below.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Forward each pipeline event to the UI, skipping it once the fragment is detached
            pipeline?.events?.collect {
                // Returning from the lambda skips only this event; collection goes on until the
                // view lifecycle ends.
                if (fragment.isDetached) return@collect
                // The flag is true only for a ForcedEvent whose forced is set.
                fragment.launchOnResumed((it is ForcedEvent && it.forced)) {
                    handleEvent(it)
                }
            } ?: return@launch
        }
        
        uiStateLiveData.observeState(fragment.viewLifecycleOwner) {
            onSuccess {
                onDataLoaded(it.list, it.loadMore)
            }
            onEmpty {
                onEmptyData()
            }
            onError { code, msg, e ->
                onDataError(code, msg, e)
            }
            onLoading {
                // loadingFlow is set true here and false at load end, so loadingState brackets
                // each load.
                viewModelScope.launch {
                    loadingFlow.emit(true)
                }
                onLoadStart()
            }
            onProgress {
                onDataProgress(it)
            }
            onLoadEnd {
                viewModelScope.launch {
                    loadingFlow.emit(false)
                }
                onLoadEnd()
            }
        }
    }
    
    /**
     * Events that are not UiStateEvent, or carry a null uiState, are dropped and leave the
     * LiveData value unchanged.
     */
    private fun handleEvent(event: PipelineEvent<V>) {
        if (event !is UiStateEvent) {
            return
        }
        
        uiStateLiveData.value = event.uiState ?: return
    }
    
    fun loadData(loadMore: Boolean = false, args: LoadArgs? = null) {
        // Results return through the event collection started in startPipeline.
        pipeline?.postUIEvent(PipelineRequest.LoadData(args))
    }
    
    /**
     * The default hooks only log; subclasses override them to update their views.
     */
    protected open fun onDataLoaded(list: List<V>, loadMore: Boolean) {
        ZmLog.d(getLogTag(), "data request return success, count: ${list.size}, load more: $loadMore")
    }
    
    protected open fun onDataError(code: Int?, msg: String?, ex: Throwable?) {
        ZmLog.d(getLogTag(), "data request return failed${buildErrorMessage(code, msg, ex)}")
    }
    
    protected open fun onDataProgress(progress: Float) {
        ZmLog.d(getLogTag(), "data request progress $progress")
    }
    
    protected open fun onLoadEnd() {}
    
    protected open fun onEmptyData() {
        ZmLog.d(getLogTag(), "data request return empty")
    }
    
    protected open fun onLoadStart() {}

    // The page's view is gone; subclasses drop what they hold for it.
    open fun onViewDestroyed() {}
    
    fun refresh() {
        // Uses the same page size as the initial load.
        pipeline?.postUIEvent(PipelineRequest.Refresh(getPageSize()))
    }
}
