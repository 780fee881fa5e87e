// Stands in for a missing part of the meeting SDK: where the meeting's sound plays (0 speaker, 1 earpiece, 2 headset, 3 bluetooth) and which output is chosen.
// Without the audio router it offers the phone's own two outputs.
package us.zoom.proguard

import androidx.compose.runtime.mutableIntStateOf
import us.zoom.videomeetings.R

class AudioOutputState {
    class Item(val id: Int, val labelRes: Int, val isSelected: Boolean)

    private val selected = mutableIntStateOf(0)

    val items: List<Item>?
        get() = listOf(0 to R.string.zm_audio_output_speaker, 1 to R.string.zm_audio_output_earpiece)
            .map { (id, label) -> Item(id, label, id == selected.intValue) }

    fun select(id: Int) {
        selected.intValue = id
    }
}
