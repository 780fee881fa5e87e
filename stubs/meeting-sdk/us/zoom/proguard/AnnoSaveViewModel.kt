// Stands in for a missing part of the meeting SDK: the countdown before a breakout's annotations are saved anyway.
package us.zoom.proguard

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel

class AnnoSaveViewModel : ViewModel() {
    private var timer: CountDownTimer? = null
    private var remaining = COUNTDOWN_MILLIS

    fun startCountdown(onFinish: () -> Unit, onTick: (Long) -> Unit) {
        timer?.cancel()
        remaining = COUNTDOWN_MILLIS
        timer = object : CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remaining = millisUntilFinished
                onTick(millisUntilFinished)
            }

            override fun onFinish() {
                remaining = 0
                timer = null
                onFinish()
            }
        }.start()
    }

    fun stopCountdown() {
        timer?.cancel()
        timer = null
    }

    fun isCountingDown(): Boolean = timer != null

    fun getRemainingTimeMillis(): Long = remaining

    override fun onCleared() {
        stopCountdown()
    }

    companion object {
        const val COUNTDOWN_MILLIS = 10_000L
    }
}
