// Stands in for a missing part of the meeting SDK: the pre-meeting engine's app object (no engine: nothing there).
package com.belrozo.videobox.ptapp

class ZmPTApp private constructor() {

    class ConfApp {
        // Answers a join request of the web page; the stand-in engine has no pending request.
        fun webJoinConfirm(uniqueId: String?, confirmed: Boolean) {
        }
    }

    private val confApp = ConfApp()

    fun getConfApp(): ConfApp = confApp

    companion object {
        private val instance = ZmPTApp()

        @JvmStatic
        fun getInstance(): ZmPTApp = instance
    }
}
