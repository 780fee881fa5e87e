// Stands in for a missing part of the meeting SDK: a request to the main screen to add, replace or remove one of its pages.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import us.zoom.module.api.PageAction

class PageNavigationRequest(val action: PageAction, val pageClass: Class<out Fragment>, val tag: String) {
    var addToBackStack = true
        private set

    fun setAddToBackStack(add: Boolean) {
        addToBackStack = add
    }
}
