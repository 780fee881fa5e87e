/*
 * Text listener that passes each changed search text to the callback and ignores the start, before
 * and count positions.
 */
package us.zoom.android.navigation

import us.zoom.proguard.SearchCallback
import us.zoom.proguard.TextChangeListener

internal class SearchTextWatcher(private val searchCallback: SearchCallback) : TextChangeListener {
    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        searchCallback.onSearchTextChanged(s)
    }
}
