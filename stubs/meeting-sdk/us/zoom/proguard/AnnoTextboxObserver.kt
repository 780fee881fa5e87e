// Stands in for a missing part of the meeting SDK: who follows the annotation text box (clicks on it, colour changes).
package us.zoom.proguard

interface AnnoTextboxObserver {
    suspend fun onTextboxClicked(event: AnnoEvent<Unit>)
    suspend fun onColorUpdated(event: AnnoEvent<Int>)
}
