// Stands in for a missing part of the meeting SDK: the options of one kind of chat (team chat, meeting chat) that its screens read.
package us.zoom.proguard

interface IChatOption
