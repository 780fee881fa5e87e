// Stands in for a missing part of the meeting SDK: whether a text field holds text.
package us.zoom.proguard

enum class FieldStatus { Empty, Filled }
