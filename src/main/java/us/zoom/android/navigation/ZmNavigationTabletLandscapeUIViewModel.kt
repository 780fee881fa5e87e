/*
 * Republishes app bar bottom changes for the tablet landscape UI as a shared flow, adding a 4 dp
 * offset converted to pixels.
 */
package us.zoom.android.navigation

import android.app.Activity
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.DpUtils
import us.zoom.proguard.LogTag
import us.zoom.proguard.log

class ZmNavigationTabletLandscapeUIViewModel(application: Application, savedStateHandle: SavedStateHandle): NavigationViewModel(application, savedStateHandle) {
    private val mutableBottomChanges = MutableSharedFlow<Int>()
    val bottomChanges: SharedFlow<Int> = mutableBottomChanges

    /**
     * The emission is wrapped in ensureTabletLandscape for this activity; the flow has no replay,
     * so a value emitted with no collector is lost.
     */
    fun resumedAppBarBottomChanged(activity: Activity, bottom: Int) =
        ensureTabletLandscape(activity) {
            viewModelScope.launch {
                LogTag.log("[tab bar top]resumedAppBarBottomChanged: $bottom")
                // Example: bottom 100 with toPx(4) returning 8 emits 108.
                mutableBottomChanges.emit(bottom + DpUtils.toPx(4))
            }
        }
}
