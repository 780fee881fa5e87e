// Stands in for a missing part of the meeting SDK: the chat menu of a pre-meeting list entry, which is a menu entry with up to three options.
package us.zoom.proguard

typealias ChatMenuCallback = CallbackHolder
