// Stands in for a missing part of the meeting SDK: the renderer engine's extension that hands its drawing to a delegate.
package us.zoom.proguard

data class DelegatingRenderExtension(val delegate: RenderExtensionDelegate)
