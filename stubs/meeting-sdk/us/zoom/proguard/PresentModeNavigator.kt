// Stands in for a missing part of the meeting SDK: where the present-mode viewer navigates; nothing is called on it yet.
package us.zoom.proguard

interface PresentModeNavigator
