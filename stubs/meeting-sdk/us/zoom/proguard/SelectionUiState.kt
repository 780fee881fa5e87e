// Stands in for a missing part of the meeting SDK: a setting's choices and what a choice does, under the voice translator's name.
package us.zoom.proguard

typealias SelectionUiState = AiInterpreterOptionSheet
