package com.belrozo.videobox.view.sip.voicemail.encryption

import android.os.Parcel
import android.os.Parcelable

/** An update alert of the key server: the identities that waited when it was raised, under [key]. */
data class EncryptDataAlert(val key: String, val names: List<String>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        // Read back in this order: key, then names.
        dest.writeStringList(names)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EncryptDataAlert> {
            override fun createFromParcel(source: Parcel) =
                EncryptDataAlert(source.readString().orEmpty(), source.createStringArrayList().orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<EncryptDataAlert>(size)
        }
    }
}
