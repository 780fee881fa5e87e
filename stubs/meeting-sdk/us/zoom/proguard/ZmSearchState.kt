// Stands in for a missing part of the meeting SDK: whether a search field holds text, under the name the number field uses.
package us.zoom.proguard

typealias ZmSearchState = FieldStatus
