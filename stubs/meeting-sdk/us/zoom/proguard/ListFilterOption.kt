// Stands in for a missing part of the meeting SDK: an item of a list that filters by a string key.
package us.zoom.proguard

interface ListFilterOption : FilterItem<String>
