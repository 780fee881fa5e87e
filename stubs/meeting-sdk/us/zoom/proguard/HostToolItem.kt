// Stands in for a missing part of the meeting SDK: a row of the host tools list under the name its page uses.
package us.zoom.proguard

typealias HostToolItem = MenuItem
