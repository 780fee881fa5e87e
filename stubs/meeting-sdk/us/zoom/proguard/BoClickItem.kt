// Stands in for a missing part of the meeting SDK: a clickable row under the name the options sheet uses.
package us.zoom.proguard

typealias BoClickItem = ClickableItem
