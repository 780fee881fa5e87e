// Stands in for a missing part of the meeting SDK: an annotation view instance under its other name.
package us.zoom.proguard

typealias AnnoViewInstInfo = ViewInstInfo
