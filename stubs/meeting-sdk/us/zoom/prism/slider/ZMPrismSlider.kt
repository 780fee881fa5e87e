// Stands in for a missing part of the meeting SDK: its slider, Material's Slider with a range setter and a spoken value.
package us.zoom.prism.slider

import android.content.Context
import com.google.android.material.slider.Slider

class ZMPrismSlider(context: Context) : Slider(context) {

    fun setValueRange(from: Float, to: Float) {
        valueFrom = from
        valueTo = to
    }

    // The formatted text is what accessibility services read for the current value.
    fun setAccessibilityValueFormatter(formatter: (Float) -> String) {
        stateDescription = formatter(value)
        addOnChangeListener { _, newValue, _ -> stateDescription = formatter(newValue) }
    }
}
