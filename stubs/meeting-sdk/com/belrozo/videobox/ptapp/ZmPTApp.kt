// Stands in for a missing part of the meeting SDK: the pre-meeting engine's app object (no engine: nothing there).
package com.belrozo.videobox.ptapp

class ZmPTApp private constructor() {

    class ConfApp {
        // Answers a join request of the web page; the stand-in engine has no pending request.
        fun webJoinConfirm(uniqueId: String?, confirmed: Boolean) {
        }
    }

    private val confApp = ConfApp()

    // The phone engine; with no engine a tracked event goes nowhere.
    class SipApp {
        fun trackingPhoneV2InteractionEvents(info: PhoneProtos.PhoneInteractInfoProto) {
        }
    }

    val sipApp = SipApp()

    // The engine's common services; no engine has written a feedback log or takes telemetry.
    class CommonApp {
        val feedbackMemoryLogFilePaths: List<String> = emptyList()
        fun trackingSwitchTabInteract(source: Int) {}
    }

    val commonApp: CommonApp = CommonApp()

    @JvmName("commonAppOf") fun getCommonApp(): CommonApp = commonApp

    // The engine's signed-in user; nobody is signed in without it.
    class UserApp {
        fun getCurrentUserProfile(): com.belrozo.videobox.common.user.PTUserProfile? = null
    }

    private val userApp = UserApp()

    fun getUserApp(): UserApp = userApp

    // The notes engine: it checks a phone number for joining notes from a call and answers through
    // PrecheckRequester; with no engine no answer comes.
    class MyNotesApp {
        fun checkNumberValid(number: String) {
        }
    }

    private val myNotesApp = MyNotesApp()

    fun getMyNotesApp(): MyNotesApp = myNotesApp

    // What the presence and personal-meeting-ID pages set: 3 available, 2 away, 4 do not disturb.
    var presenceStatus: Int = 3
    var personalMeetingId: String? = null

    fun getConfApp(): ConfApp = confApp

    companion object {
        private val instance = ZmPTApp()

        @JvmStatic
        fun getInstance(): ZmPTApp = instance
    }
}
