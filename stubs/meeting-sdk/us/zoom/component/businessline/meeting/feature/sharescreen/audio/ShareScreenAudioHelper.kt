// Stands in for a missing part of the meeting SDK: the share-screen toolbar's audio part: the share-audio button, which
// shows whether audio is shared, and the volume button with its volume bar, shown while audio is shared.
package us.zoom.component.businessline.meeting.feature.sharescreen.audio

import android.content.Context
import android.view.View
import android.widget.SeekBar
import us.zoom.component.businessline.meeting.feature.sharescreen.view.FuncBarState
import us.zoom.proguard.MuiCallback
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmLayoutShareScreenFuncBarBinding

internal class ShareScreenAudioHelper(
    private val context: Context,
    private val window: View,
    private var binding: ZmLayoutShareScreenFuncBarBinding?,
    private val onWidthChanged: () -> Unit,
    private val onHeightChanged: () -> Unit,
) {
    private var audioShared = false
    private var adjusting = false
    private var volumeListener: ((Int) -> Unit)? = null

    fun setOnVolumeChangedListener(listener: (Int) -> Unit) {
        volumeListener = listener
    }

    /** Audio buttons show while the toolbar is open and the business can share audio. */
    fun refresh(binding: ZmLayoutShareScreenFuncBarBinding, state: FuncBarState, muiCallback: MuiCallback?) {
        val open = state == FuncBarState.Normal || state == FuncBarState.Draw
        binding.btnShareAudio.visibility = if (open && muiCallback != null) View.VISIBLE else View.GONE
        binding.btnAdjustAudioVolume.visibility = if (open && audioShared) View.VISIBLE else View.GONE
        if (!open) collapse(binding)
        onWidthChanged()
    }

    fun updateAudioState(binding: ZmLayoutShareScreenFuncBarBinding, shared: Boolean, byUser: Boolean) {
        audioShared = shared
        binding.btnShareAudio.setBgRes(if (shared) R.color.zm_share_screen_icon_bg_annotate else R.color.zm_share_screen_icon_bg_normal)
        binding.btnAdjustAudioVolume.visibility = if (shared) View.VISIBLE else View.GONE
        if (!shared) collapse(binding)
        onWidthChanged()
    }

    fun updateVolumeState(binding: ZmLayoutShareScreenFuncBarBinding, show: Boolean, adjusting: Boolean) {
        this.adjusting = adjusting
        binding.volumeBar.visibility = if (show) View.VISIBLE else View.GONE
        onHeightChanged()
    }

    fun collapse(binding: ZmLayoutShareScreenFuncBarBinding) = updateVolumeState(binding, false, false)

    fun isVolumeAdjusting(): Boolean = adjusting

    fun setVolume(volume: Int) {
        binding?.volumeSeekBar?.progress = volume
    }

    fun bindSeekBar(seekBar: SeekBar, onChanged: () -> Unit) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) volumeListener?.invoke(progress)
                onChanged()
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                adjusting = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                adjusting = false
            }
        })
    }

    fun onShareAudioClick() = Unit

    /** Audio can be turned on or off while the toolbar shows its button. */
    fun canToggleAudio(): Boolean = binding?.btnShareAudio?.visibility == View.VISIBLE

    fun onAdjustVolumeClick() {
        val binding = binding ?: return
        updateVolumeState(binding, binding.volumeBar.visibility != View.VISIBLE, false)
    }

    fun release() {
        binding = null
        volumeListener = null
    }
}
