// Stands in for a missing part of the meeting SDK: the host of a compose page, the same thing as the caption host.
package us.zoom.proguard

typealias ZmComposePageHost = CaptionHost
