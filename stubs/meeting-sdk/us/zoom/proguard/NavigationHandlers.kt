// Stands in for a missing part of the meeting SDK: what a navigation page's fragment may offer for back presses, login changes and search.
package us.zoom.proguard

import android.text.Editable
import android.text.TextWatcher

interface NavigationFragmentHandler : BackPressListener {
    fun onLoggedIn()
    fun onLoggedOut()
}

interface NavigationFragmentHost {
    val navigationFragmentHandler: NavigationFragmentHandler?
}

interface NavigationTopBarHost {
    val navigationTopBarHandler: BackPressListener?
}

interface NavigationLoginStatusHost {
    val navigationLoginStatusHandler: NavigationFragmentHandler?
}

interface SearchCallback {
    fun onSearchBegin()
    fun onSearchTextChanged(text: CharSequence)
    fun onSearchCancel()
}

/** A TextWatcher that only hears the changed text. */
interface TextChangeListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
