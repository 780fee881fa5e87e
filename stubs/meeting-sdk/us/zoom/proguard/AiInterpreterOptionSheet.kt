// Stands in for a missing part of the meeting SDK: a list of an interpreter setting's choices and what a choice does.
package us.zoom.proguard

class AiInterpreterOptionSheet(val option: AiInterpreterOption, val onSelected: (Int) -> Unit)
