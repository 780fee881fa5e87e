// Stands in for a missing part of the meeting SDK: the colours of its text fields, Material 3's outlined text field colours.
package us.zoom.proguard

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable

object ZmTextFieldDefaults {
    @Composable
    fun colors(): TextFieldColors = OutlinedTextFieldDefaults.colors()
}
