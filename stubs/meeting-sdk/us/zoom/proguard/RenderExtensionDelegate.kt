// Stands in for a missing part of the meeting SDK: the renderer engine's delegate that a delegating extension hands its drawing to; it keeps no state of its own, as no native renderer draws it.
package us.zoom.proguard

class RenderExtensionDelegate
