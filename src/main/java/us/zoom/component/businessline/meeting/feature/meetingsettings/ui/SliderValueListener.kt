/*
 * Reports a Material slider's value to a callback only when the user lifts their finger, scaled
 * down by 100.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.ui

import com.google.android.material.slider.BaseOnSliderTouchListener
import com.google.android.material.slider.Slider

internal class SliderValueListener(private val callback: (newValue: Float) -> Unit) : BaseOnSliderTouchListener<Slider> {
    override fun onStartTrackingTouch(slider: Slider) {
        // Do nothing
    }

    override fun onStopTrackingTouch(slider: Slider) {
        // A slider value of 40 is passed on as 0.4.
        val valueAsPercentage: Float = slider.value / 100
        callback(valueAsPercentage)
    }
}
