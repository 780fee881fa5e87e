// Stands in for a missing part of the meeting SDK: the Prism avatar: the image resource, or the name's initial on a coloured square.
package us.zoom.proguard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit

@Composable
fun ZmAvatar(modifier: Modifier = Modifier, fontSize: TextUnit, avatar: AvatarModel?, name: String) {
    val res = avatar?.imgRes
    if (res != null) {
        Image(painter = painterResource(res), contentDescription = name, modifier = modifier)
        return
    }
    Box(modifier.background(Color(0xFF0E71EB)), contentAlignment = Alignment.Center) {
        Text((avatar?.name ?: name).take(1).uppercase(), color = Color.White, fontSize = fontSize)
    }
}
