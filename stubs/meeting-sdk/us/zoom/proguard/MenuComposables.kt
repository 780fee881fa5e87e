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
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.vector.ImageVector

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

    // A menu entry drawn as a button row: its content (an icon), then its text; the secondary variant is muted.
    @Composable
    fun MenuButton(
        variant: ButtonVariants.ButtonVariant = ButtonVariants.ButtonVariant.Default,
        text: String,
        onClick: () -> Unit,
        content: @Composable () -> Unit,
        enabled: Boolean,
    ) {
        DropdownMenuItem(
            text = { Text(text, color = if (variant == ButtonVariants.ButtonVariant.Secondary) LocalZmColors.current.textSecondary else LocalZmColors.current.textPrimary) },
            onClick = onClick,
            leadingIcon = content,
            enabled = enabled,
        )
    }

    // A menu entry with its label and an optional leading icon; the variant is a ButtonVariants.ButtonVariant or its type name for the default one.
    @Composable
    fun menuItem(variant: Any, label: String, onClick: () -> Unit, icon: ImageVector? = null) {
        DropdownMenuItem(
            text = { Text(label, color = if (variant == ButtonVariants.ButtonVariant.Secondary) LocalZmColors.current.textSecondary else LocalZmColors.current.textPrimary) },
            onClick = onClick,
            leadingIcon = icon?.let { { Icon(it, contentDescription = null) } },
        )
    }

    @Composable
    fun menuPopup(modifier: Modifier, show: Boolean, onDismiss: () -> Unit, color: Color, content: @Composable ColumnScope.() -> Unit) =
        ZMMenu(modifier, show, onDismiss, color, content)
}
