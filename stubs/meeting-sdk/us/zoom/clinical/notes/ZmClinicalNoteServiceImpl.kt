// Stands in for a missing part of the meeting SDK: the clinical notes service, which passes the engine's push events on to the open notes page.
package us.zoom.clinical.notes

import us.zoom.module.api.clinicalnotes.IZClinicalNoteService

class ZmClinicalNoteServiceImpl : IZClinicalNoteService {
    interface ClinicalNotePushListener {
        fun onPushNotifyClinicalNoteEvent(note_name: String, file_status: Int)
    }

    private var listener: ClinicalNotePushListener? = null

    fun registerZPNSListener(listener: ClinicalNotePushListener) {
        this.listener = listener
    }

    fun unregisterZPNSListener() {
        listener = null
    }
}
