// Stands in for a missing part of the meeting SDK: what a list load asks its pipeline for.
package us.zoom.proguard

open class LoadArgs(val loadMore: Boolean = false)
