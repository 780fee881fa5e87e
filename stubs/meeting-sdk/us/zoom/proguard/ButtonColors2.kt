// Stands in for a missing part of the meeting SDK: the colour schemes of its Compose buttons.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

enum class ButtonColors2(val container: Color, val content: Color) {
    // A filled button: accent fill, white text.
    Default(Color(0xFF0E71EB), Color.White),
    // A text button: no fill, accent text.
    Text(Color.Transparent, Color(0xFF0E71EB)),
    // The pre-meeting list's filled and alternative (outlined look) buttons.
    Primary(Color(0xFF0E71EB), Color.White),
    Alt(Color(0xFFEDEDF4), Color(0xFF232333)),
;

    // How a button is laid out: it wraps its text; named bare (the companion), the default layout.
    enum class ButtonLayoutType { WrapContent; companion object }
}
