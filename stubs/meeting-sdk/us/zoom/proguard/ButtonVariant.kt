// Stands in for a missing part of the meeting SDK: the colour variant of its Compose buttons.
package us.zoom.proguard

enum class ButtonVariant(val colors: ButtonColors2) {
    Default(ButtonColors2.Default),
    Outline(ButtonColors2.Text),
}
