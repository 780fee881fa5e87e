// Stands in for a missing part of the meeting SDK: the variants of its menu buttons: the default one (also named by the type alone) and a secondary one.
package us.zoom.proguard

object ButtonVariants {
    enum class ButtonVariant {
        Default,
        Secondary;

        companion object
    }
}
