// Stands in for a missing part of the meeting SDK: its plain Compose button with a loading state: the button in its colours, showing a spinner in place of its text while loading.
package us.zoom.proguard

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Button(
    text: String,
    style: ButtonStyle,
    variant: ButtonColors2,
    isLoading: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    androidx.compose.material3.Button(onClick = onClick, modifier = modifier, enabled = !isLoading,
        colors = ButtonDefaults.buttonColors(containerColor = variant.container, contentColor = variant.content)) {
        if (isLoading) CircularProgressIndicator(Modifier.size(16.dp), color = variant.content, strokeWidth = 2.dp)
        else Text(text, fontSize = style.fontSize)
    }
}
