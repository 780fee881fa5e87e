// Stands in for a missing part of the meeting SDK: shows a compose page's UI state: its message as a toast.
package us.zoom.proguard

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun ZmPageUiStateEffect(uiState: ZmPageDelegate.UiState) {
    val context = LocalContext.current
    LaunchedEffect(uiState.message) {
        uiState.message?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
}
