// Stands in for a missing part of the meeting SDK: the chat message a notification shows, handed to its reply and like actions.
package us.zoom.proguard

import android.os.Parcel
import android.os.Parcelable

class IMNotificationMsgBean(
    val sessionId: String,
    val messageId: String,
    val serverTime: Long = 0L,
    val threadId: String? = null,
    val threadTime: Long = 0L,
    val threadSenderId: String? = null,
    val senderId: String? = null,
    val myJid: String = "",
    val myName: String? = null,
    val sessionName: String? = null,
    val token: String? = null,
    val messageType: Int = 0,
    val sessionType: Int = 0,
    val extraInfo: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionId)
        dest.writeString(messageId)
        dest.writeLong(serverTime)
        dest.writeString(threadId)
        dest.writeLong(threadTime)
        dest.writeString(threadSenderId)
        dest.writeString(senderId)
        dest.writeString(myJid)
        dest.writeString(myName)
        dest.writeString(sessionName)
        dest.writeString(token)
        dest.writeInt(messageType)
        dest.writeInt(sessionType)
        dest.writeString(extraInfo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IMNotificationMsgBean> {
            override fun createFromParcel(p: Parcel) = IMNotificationMsgBean(
                p.readString()!!, p.readString()!!, p.readLong(), p.readString(), p.readLong(), p.readString(), p.readString(),
                p.readString()!!, p.readString(), p.readString(), p.readString(), p.readInt(), p.readInt(), p.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<IMNotificationMsgBean>(size)
        }
    }
}
