// Stands in for a missing part of the meeting SDK: the one-shot events of the host tools' pages.
package us.zoom.proguard

sealed class HostToolsEvent
