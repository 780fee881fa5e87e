// Stands in for a missing part of the meeting SDK: the app-access notices' API under the name the UI manager registers it by; it is the meeting's IZmAanApi, or null once the meeting is left.
package us.zoom.proguard

typealias AanApi = IZmAanApi?
