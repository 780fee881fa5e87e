// Stands in for a missing part of the meeting SDK: a meeting on another device that can be moved to this one.
package us.zoom.proguard

open class TransferMeetingItem
