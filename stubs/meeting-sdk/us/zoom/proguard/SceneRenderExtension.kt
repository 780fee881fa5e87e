// Stands in for a missing part of the meeting SDK: the renderer engine's extension that draws a unit for a scene.
package us.zoom.proguard

data class SceneRenderExtension(val scene: RenderScene)
