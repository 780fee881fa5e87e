// Stands in for a missing part of the meeting SDK: the engine's sink for the share-screen toolbar's events.
package us.zoom.proguard

interface ShareScreenFuncBarSinkUseCase {
    fun onRecordStatusChange(instType: Int)
}
