// Stands in for a missing part of the meeting SDK: the push server's endpoints for replies and reactions sent from a notification.
package us.zoom.proguard

import com.belrozo.videobox.notification.dto.response.MsgReactionSetResultDTO
import com.belrozo.videobox.notification.dto.response.MsgResultDTO
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MessageApi {
    @POST("im/notification/message")
    suspend fun sendMessage(@Header("x-zm-trackingid") traceCode: String, @Body request: OfflineRequest): NetworkResult<MsgResultDTO>

    @POST("im/notification/reaction")
    suspend fun sendReaction(@Header("x-zm-trackingid") traceCode: String, @Body request: EmojiRequest): NetworkResult<MsgReactionSetResultDTO>
}
