// Stands in for a missing part of the meeting SDK: the navigator a chat screen hands its moves to.
package us.zoom.proguard

interface NavigationController
