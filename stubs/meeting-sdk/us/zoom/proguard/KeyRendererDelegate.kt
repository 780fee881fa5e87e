// Stands in for a missing part of the meeting SDK: the engine session that a renderer's key unit draws through.
package us.zoom.proguard

interface KeyRendererDelegate
