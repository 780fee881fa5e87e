// Stands in for a missing part of the meeting SDK: which shared source this user views.
package us.zoom.proguard

open class SelectSourceEvent(val source: ShareSourceType? = null)
