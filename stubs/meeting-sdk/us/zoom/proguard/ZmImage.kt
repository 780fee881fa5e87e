// Stands in for a missing part of the meeting SDK: the Prism image: an image model's picture resource, or nothing.
package us.zoom.proguard

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun ZmImage(info: AvatarModel, contentDescription: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) {
    val res = info.imgRes ?: return
    Image(painterResource(res), contentDescription, modifier, contentScale = contentScale)
}
