// Stands in for a missing part of the meeting SDK: the kinds of app-access notice: an app asks the host for access, or the host answers.
package landavio.model

enum class NoticeType { NOTICE_SEND_REQUEST, NOTICE_RECEIVE_RESP }
