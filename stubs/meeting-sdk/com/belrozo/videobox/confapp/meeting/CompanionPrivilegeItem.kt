// Stands in for a missing part of the meeting SDK: one privilege a meeting companion can be given, and whether it is chosen.
package com.belrozo.videobox.confapp.meeting

import android.os.Parcel
import android.os.Parcelable

class CompanionPrivilegeItem(val privilege: Int, val title: String?, var isSelected: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(privilege)
        dest.writeString(title)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CompanionPrivilegeItem> {
            override fun createFromParcel(source: Parcel) = CompanionPrivilegeItem(source.readInt(), source.readString(), source.readInt() == 1)
            override fun newArray(size: Int) = arrayOfNulls<CompanionPrivilegeItem>(size)
        }
    }
}
