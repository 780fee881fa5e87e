package com.garrabex.features.ui.player

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.garrabex.features.R

/**
 * The player controls the video, live and offline screens share: the settings button of the
 * media3 controller opens a playback speed choice.
 */
object PlayerControlsHelper {

    private val SPEEDS = floatArrayOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f)

    /** [playerProvider] is read at click time, so a player built or released later is seen. */
    fun attach(activity: Activity, playerView: PlayerView, playerProvider: () -> Player?) {
        val button = playerView.findViewById<View>(androidx.media3.ui.R.id.exo_settings) ?: return
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            playerProvider()?.let { showSpeedDialog(activity, it, 0.0) }
        }
    }

    /** 1.0 gives "1x", 1.25 gives "1.25x". */
    fun formatSpeed(context: Context, speed: Float): String =
        if (speed % 1f == 0f) context.getString(R.string.speed_value_whole, speed.toInt())
        else context.getString(R.string.speed_value, speed.toString().trimEnd('0'))

    /** [maxSpeed] above 0 caps the speeds offered; 0 or less offers them all. */
    fun showSpeedDialog(activity: Activity, player: Player, maxSpeed: Double) {
        val speeds = SPEEDS.filter { maxSpeed <= 0.0 || it <= maxSpeed }
        val current = player.playbackParameters.speed
        AlertDialog.Builder(activity)
            .setTitle(R.string.playback_speed_title)
            .setSingleChoiceItems(speeds.map { formatSpeed(activity, it) }.toTypedArray(), speeds.indexOf(current)) { dialog, which ->
                player.setPlaybackSpeed(speeds[which])
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
