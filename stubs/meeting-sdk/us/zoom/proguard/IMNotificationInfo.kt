// Stands in for a missing part of the meeting SDK: what a chat notification was posted with (its channel).
package us.zoom.proguard

import android.os.Parcel
import android.os.Parcelable

class IMNotificationInfo(val channelId: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IMNotificationInfo> {
            override fun createFromParcel(p: Parcel) = IMNotificationInfo(p.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<IMNotificationInfo>(size)
        }
    }
}
