// Stands in for a missing part of the meeting SDK: the share renderer's extension unit; the renderer is absent, so it draws nothing.
package us.zoom.proguard

class ExtensionUnit
