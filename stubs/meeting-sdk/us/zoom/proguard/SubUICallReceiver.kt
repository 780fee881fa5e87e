// Stands in for a missing part of the meeting SDK: a receiver of the messenger's events that one chat list tab adds.
package us.zoom.proguard

interface SubUICallReceiver : UICallReceiver
