// Stands in for a missing part of the meeting SDK: the key under which annotation views share one UI state.
package us.zoom.proguard

data class ScopeId(val id: String)
