// Stands in for a missing part of the meeting SDK: the variant of its text fields.
package us.zoom.proguard

enum class FieldVariant { Default }
