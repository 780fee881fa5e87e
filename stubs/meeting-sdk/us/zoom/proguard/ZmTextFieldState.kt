// Stands in for a missing part of the meeting SDK: whether a Prism text field holds text.
package us.zoom.proguard

enum class ZmTextFieldState { Empty, Filled }
