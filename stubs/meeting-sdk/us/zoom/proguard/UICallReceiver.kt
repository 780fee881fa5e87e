// Stands in for a missing part of the meeting SDK: a receiver of the messenger's events that a chat list screen creates.
package us.zoom.proguard

interface UICallReceiver
