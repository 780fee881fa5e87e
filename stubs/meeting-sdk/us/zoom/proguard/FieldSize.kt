// Stands in for a missing part of the meeting SDK: the size of its text fields.
package us.zoom.proguard

enum class FieldSize { Default }
