// Stands in for a missing part of the meeting SDK: an avatar image: a picture file that the model names, decoded from disk; without one, the name's initials.
package us.zoom.proguard

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale

object AvatarImage {
    @Composable
    operator fun invoke(model: AvatarModel?, contentDescription: String? = null, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Crop) =
        Content(model, contentDescription, modifier, contentScale)

    @Composable
    fun Content(model: AvatarModel?, contentDescription: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Crop) {
        val path = model?.name
        val bitmap = remember(path) { path?.let { BitmapFactory.decodeFile(it) } }
        if (bitmap != null) {
            Image(bitmap.asImageBitmap(), contentDescription, modifier, contentScale = contentScale)
        } else {
            Box(modifier.background(AvatarColors.backgroundColor(path)), contentAlignment = Alignment.Center) {
                Text(AvatarUtils.getInitials(path?.substringAfterLast('/')), color = Color.White)
            }
        }
    }
}
