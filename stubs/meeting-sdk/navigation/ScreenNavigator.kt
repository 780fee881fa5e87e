// Stands in for a missing part of the meeting SDK: shows a screen's composable content in an activity.
package navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable

object ScreenNavigator {
    fun navigate(activity: ComponentActivity, content: @Composable () -> Unit) {
        activity.setContent(content = content)
    }
}
