// Stands in for a missing part of the meeting SDK: the kinds of its in-page dialogs.
package us.zoom.proguard

enum class ZmDialogType { Standard }
