// Stands in for a missing part of the meeting SDK: the push server's answer to an offline reply.
package com.belrozo.videobox.notification.dto.response

class MsgResultDTO(
    val result: Int = 0,
    val msgId: String? = null,
    val msg: String = "",
    val reason: String? = null,
    val errorCode: Int = 0
)
