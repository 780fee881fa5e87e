// Stands in for a missing part of the meeting SDK: the receiver of the messenger's shared space events.
package us.zoom.proguard

interface SharedSpaceCallReceiver : UICallReceiver
