// Stands in for a missing part of the meeting SDK: the meeting's menus: a drop-down menu and its items, on Material 3.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object MenuComposables {
    @Composable
    fun ZMMenu(expanded: Boolean, onDismissRequest: () -> Unit, style: MenuStyles.MenuStyle, content: @Composable ColumnScope.() -> Unit) {
        DropdownMenu(expanded, onDismissRequest, Modifier.background(style.containerColor), content = content)
    }

    @Composable
    fun actionItem(
        text: String,
        onClick: () -> Unit,
        checkIcon: @Composable () -> Unit,
        leadingIcon: @Composable () -> Unit,
        enabled: Boolean,
    ) {
        DropdownMenuItem(
            text = { Text(text, color = Color.White) },
            onClick = onClick,
            leadingIcon = leadingIcon,
            trailingIcon = checkIcon,
            enabled = enabled,
        )
    }

    @Composable
    fun ZMMenu(modifier: Modifier, enable: Boolean, onDismiss: () -> Unit, color: Color, content: @Composable ColumnScope.() -> Unit) {
        DropdownMenu(enable, onDismiss, modifier.background(color), content = content)
    }

    @Composable
    fun ZMMenuItem(text: String, onClick: () -> Unit, postImage: @Composable () -> Unit, endImage: (@Composable () -> Unit)? = null) {
        DropdownMenuItem(
            text = { Text(text, color = Color.White) },
            onClick = onClick,
            leadingIcon = postImage,
            trailingIcon = endImage,
        )
    }
}
