// Stands in for a missing part of the meeting SDK: one page of a shared whiteboard or document.
package us.zoom.proguard

class SharePageInfo(val objectId: Long, val title: String)
