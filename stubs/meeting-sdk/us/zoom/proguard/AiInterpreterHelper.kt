// Stands in for a missing part of the meeting SDK: whether the meeting offers the AI interpreter, which the engine decides.
package us.zoom.proguard

object AiInterpreterHelper {
    @JvmStatic fun canShowAIInterpreterBtn() = false
}
