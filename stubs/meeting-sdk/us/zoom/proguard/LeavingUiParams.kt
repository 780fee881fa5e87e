// Stands in for a missing part of the meeting SDK: the "leaving" screen shown while a business line closes.
package us.zoom.proguard

import androidx.compose.runtime.Composable

class LeavingUiParams private constructor() {
    fun create(): @Composable () -> Unit = { ProgressScreen() }

    companion object {
        @JvmStatic
        val instance = LeavingUiParams()
    }
}
