// Stands in for a missing part of the meeting SDK: what this user shares to the meeting.
package us.zoom.proguard

abstract class ShareCommands
