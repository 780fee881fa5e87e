/*
 * Property delegate that returns the internal navigation view model, fetched from getInstance on
 * each read.
 */
package us.zoom.android.navigation

import kotlin.reflect.KProperty

class InternalViewModelDelegate {
    val internalViewModel get() = ZmNavigationInternalViewModel.getInstance()
    operator fun getValue(thisRef: Any?, property: KProperty<*>) = internalViewModel
}
