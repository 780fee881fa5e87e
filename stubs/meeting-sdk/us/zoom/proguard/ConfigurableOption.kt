// Stands in for a missing part of the meeting SDK: a filter or sort of the chat list that the engine's load takes as a value.
package us.zoom.proguard

interface ConfigurableOption {
    fun optionValue(): Int
}
