package com.belrozo.videobox.view.sip.voicemail.encryption

import android.os.Parcel
import android.os.Parcelable

/** What a revoke would lose: [count] encrypted items that no approved identity could read. */
data class DataLostInfo(val count: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only count is written. createFromParcel must read the same fields in the same order as
        // this writes them.
        dest.writeInt(count)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataLostInfo> {
            override fun createFromParcel(source: Parcel) = DataLostInfo(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<DataLostInfo>(size)
        }
    }
}
