// Stands in for a missing part of the meeting SDK: the chat list's name for a named reload with its option.
package us.zoom.proguard

typealias ListLoadArg = LoadArg
