// Stands in for a missing part of the meeting SDK: the receiver of the messenger's chat folder events.
package us.zoom.proguard

interface FolderCallReceiver : UICallReceiver
