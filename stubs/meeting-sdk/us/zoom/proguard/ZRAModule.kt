// Stands in for a missing part of the meeting SDK: a module a service can create for a main board.
package us.zoom.proguard

open class ZRAModule
