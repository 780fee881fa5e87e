// Stands in for a missing part of the meeting SDK: the marker type of listeners kept in a ListenerList.
package us.zoom.proguard

interface IListener
