// Stands in for a missing part of the meeting SDK: the navigation context of one kind of chat, through which its screens open one another.
package us.zoom.proguard

interface INavContext
