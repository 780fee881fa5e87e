// Stands in for a missing part of the meeting SDK: a one-off effect of the meeting's popup page.
package us.zoom.proguard

class PopupEffect
