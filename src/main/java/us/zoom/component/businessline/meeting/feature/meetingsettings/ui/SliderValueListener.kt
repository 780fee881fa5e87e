package us.zoom.component.businessline.meeting.feature.meetingsettings.ui

import com.google.android.material.slider.b_2
import com.google.android.material.slider.f_2

internal class SliderValueListener(private val callback: (newValue: Float) -> Unit) : b_2<f_2> {
    override fun onStartTrackingTouch(slider: f_2) {
        // Do nothing
    }

    /**
     * The callback fires only when a drag ends.
     */
    override fun onStopTrackingTouch(slider: f_2) {
        // Scales by 100, e.g. 50 becomes 0.5.
        val valueAsPercentage: Float = slider.value / 100
        callback(valueAsPercentage)
    }
}
