// Stands in for a missing part of the meeting SDK: the host of a meeting page under the name some pages give it.
package us.zoom.proguard

typealias PageHost = CaptionHost
