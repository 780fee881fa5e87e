// Stands in for a missing part of the meeting SDK: the text tool's menu settings (bold, italic, colour, font size) that the text box and the
// toolbar share.
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class TextMenuConfig {
    private val bold = MutableLiveData<Boolean>()
    private val italic = MutableLiveData<Boolean>()
    private val color = MutableLiveData<Int>()
    private val fontSize = MutableLiveData<Int>()

    fun getBold(): MutableLiveData<Boolean> = bold
    fun getItalic(): MutableLiveData<Boolean> = italic
    fun getColor(): MutableLiveData<Int> = color
    fun getFontSize(): MutableLiveData<Int> = fontSize

    fun removeObservers(owner: LifecycleOwner) {
        bold.removeObservers(owner)
        italic.removeObservers(owner)
        color.removeObservers(owner)
        fontSize.removeObservers(owner)
    }
}
