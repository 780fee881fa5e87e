// Stands in for a missing part of the meeting SDK: one entry of the share-screen draw bar: its icon and label, the
// annotation tool it picks (none for actions), and for the colour entry the colour in use.
package us.zoom.proguard

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import us.zoom.feature.annotate.sharescreendrawbar.drawbar.DrawbarName

class DrawbarItem(
    val name: DrawbarName,
    @DrawableRes var iconRes: Int,
    @StringRes val label: Int,
    val toolType: Int? = null,
    var color: Int = 0,
    var selected: Boolean = false
)
