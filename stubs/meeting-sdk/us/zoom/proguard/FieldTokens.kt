// Stands in for a missing part of the meeting SDK: the sizes of its text fields.
package us.zoom.proguard

enum class FieldTokens { Default }
