// Stands in for a missing part of the meeting SDK: the live transcript page's theme.
package us.zoom.proguard

import androidx.compose.runtime.Composable

@Composable
fun ZmLiveTranscriptPageTheme(styleConfig: ZmLiveTranscriptPageConfig, content: @Composable () -> Unit) {
    ZmThemeLocal.Theme(content = content)
}
