// Stands in for a missing part of the meeting SDK: the icons of a panel header; its trailing icon closes the panel.
package us.zoom.proguard

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import us.zoom.videomeetings.R

class HeaderIcons private constructor() {
    fun trailingIcon(): @Composable () -> Unit = {
        Icon(IconLoader.load(AppIcon.Close), stringResource(R.string.zm_btn_close), tint = AppTheme.localColors().current.iconPrimary())
    }

    companion object {
        val instance = HeaderIcons()
    }
}
