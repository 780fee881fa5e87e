// Stands in for a missing part of the meeting SDK: the push server's answer to an offline reaction.
package com.belrozo.videobox.notification.dto.response

class MsgReactionSetResultDTO(val result: Int = 0, val msg: String? = null, val reason: String? = null)
