// Stands in for a missing part of the meeting SDK: the meeting's scenes, in the order the pager shows them, and the one shown now.
package us.zoom.proguard

data class SceneConfig(private val scenes: List<String>, private val currentScene: String) {
    fun scenes(): List<String> = scenes

    fun currentScene(): String = currentScene
}
