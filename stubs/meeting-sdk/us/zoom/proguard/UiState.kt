// Stands in for a missing part of the meeting SDK: the state of a list load that its pipeline hands to the page.
package us.zoom.proguard

sealed class UiState {
    object Loading : UiState()

    class Progress(val progress: Float) : UiState()

    class Success(val list: List<Any?>, val loadMore: Boolean) : UiState()

    object Empty : UiState()

    class Error(val code: Int?, val msg: String?, val e: Throwable?) : UiState()
}
