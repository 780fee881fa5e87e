// Stands in for a missing part of the meeting SDK: what a list load was asked for.
package us.zoom.proguard

interface ILoadArg
