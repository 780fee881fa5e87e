// Stands in for a missing part of the meeting SDK: the "preparing" screen shown while a business line launches.
package us.zoom.proguard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class LaunchingUiParams private constructor() {
    fun create(): @Composable () -> Unit = { ProgressScreen() }

    companion object {
        @JvmStatic
        val instance = LaunchingUiParams()
    }
}

@Composable
internal fun ProgressScreen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
