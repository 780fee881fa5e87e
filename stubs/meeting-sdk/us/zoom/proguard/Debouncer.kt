// Stands in for a missing part of the meeting SDK: hands on only the last value submitted within a delay, on the main thread.
package us.zoom.proguard

import android.os.Handler
import android.os.Looper

class Debouncer<T>(private val delayMillis: Long, private val handler: Handler<T>) {
    interface Handler<T> {
        fun handler(data: T)
    }

    private val main = android.os.Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun submit(data: T) {
        cancel()
        pending = Runnable { handler.handler(data) }.also { main.postDelayed(it, delayMillis) }
    }

    fun cancel() {
        pending?.let(main::removeCallbacks)
        pending = null
    }
}
