// Stands in for a missing part of the meeting SDK: a menu or panel that a meeting bar opens, known by its tag.
package us.zoom.proguard

import androidx.compose.runtime.Composable

interface ToolbarPage {
    val tag: String

    @Composable
    fun MainPage()
}
