// Stands in for a missing part of the meeting SDK: the Prism dialogs' styles.
package us.zoom.proguard

object ZmDialogStyle {
    enum class Type { Default }

    val Default = Type.Default
}
