// Stands in for a missing part of the meeting SDK: the meeting messages the clinical notes page's script is told, and the meeting number it asks for.
package us.zoom.proguard

import org.json.JSONObject

object CNoteJsMessages {
    object CNoteMeetingEvents {
        private fun event(name: String, body: JSONObject.() -> Unit = {}) =
            JsResponse.Builder().jsonMsg(JSONObject().put("event", name).apply(body).toString()).build()

        fun backFromMeeting() = event("backFromMeeting")

        fun endMeeting(messageBody: String?) = event("endMeeting") { put("data", messageBody ?: "") }

        fun meetingJoined(messageBody: String?) = event("meetingJoined") { put("data", messageBody ?: "") }

        fun fileStatusChanged(noteName: String, fileStatus: Int) =
            event("fileStatusChanged") { put("noteName", noteName).put("fileStatus", fileStatus) }
    }

    object CNoteJsonParser {
        class Parsed(private val meetingNo: String?) {
            fun getMeetingNo(): String? = meetingNo
        }

        // A body that is not JSON or has no meetingNo gives no number.
        fun parse(messageBody: String?): Parsed = Parsed(
            try {
                JSONObject(messageBody ?: "").optString("meetingNo").ifEmpty { null }
            } catch (e: Exception) {
                null
            },
        )
    }
}
