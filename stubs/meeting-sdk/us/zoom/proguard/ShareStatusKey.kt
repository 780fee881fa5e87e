// Stands in for a missing part of the meeting SDK: the share statuses that the share settings keep.
package us.zoom.proguard

enum class ShareStatusKey { SendingShare }
