package com.belrozo.videobox.view.sip.voicemail.encryption

import android.os.Parcel
import android.os.Parcelable

/**
 * Which review page to show; it travels in the page's arguments. Pages that ask for a decision
 * (first sign-in, update alert) cannot be left by back.
 */
sealed class PageType : Parcelable {

    /**
     * No page yet: nothing is loaded for it, and an unknown name in a parcel reads back as it.
     */
    object Empty : PageType()

    /** The identities that hold the key, to confirm on the first sign-in. */
    object FirstSignIn : PageType()

    /** An alert that identities wait for the key; [time] is when it was raised, -1 when unknown. */
    data class UpdateAlert(val time: Long, val alert: EncryptDataAlert?, val fromType: UpdateAlertFromType) : PageType()

    /** Identities that ask for the key, to share it with. */
    object Share : PageType()

    /** The identities of the alert [record], to pick the ones to revoke. */
    data class RevokeRequest(val requestKey: String, val record: EncryptDataAlert) : PageType()

    /** Every identity of the account, with its state. */
    object Activity : PageType()

    object Legacy : PageType()

    object Reserved : PageType()

    /** Revoking [names] would lose what [dataLostInfo] tells; confirm or cancel. */
    data class DataLost(val names: List<String>, val dataLostInfo: DataLostInfo?, val fromType: DataLostFromType) : PageType()

    /**
     * Back is refused only on the two decision pages; every other type, Empty included, allows it.
     */
    fun isBackEnabled(): Boolean = this !is FirstSignIn && this !is UpdateAlert

    override fun describeContents() = 0

    /**
     * The class name goes first so CREATOR knows which subtype follows; objects write nothing
     * more.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.name)
        when (this) {
            is UpdateAlert -> {
                dest.writeLong(time)
                // createFromParcel reads these fields back in this exact order.
                dest.writeParcelable(alert, flags)
                // Read back with valueOf, which throws if the name matches no constant.
                dest.writeString(fromType.name)
            }
            is RevokeRequest -> {
                dest.writeString(requestKey)
                dest.writeParcelable(record, flags)
            }
            is DataLost -> {
                // Read back with createStringArrayList; an absent list becomes empty.
                dest.writeStringList(names)
                dest.writeParcelable(dataLostInfo, flags)
                dest.writeString(fromType.name)
            }
            else -> {}
        }
    }

    companion object {
        /** Shared by the subtypes: the first string names the one that was written. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageType> {
            // The untyped readParcelable is deprecated on newer Android levels.
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): PageType {
                // This class's loader, so the alert and data-lost info classes can be found.
                val loader = PageType::class.java.classLoader
                // Matches the name writeToParcel put first; a null or unknown name gives Empty.
                return when (source.readString()) {
                    UpdateAlert::class.java.name -> UpdateAlert(
                        source.readLong(), source.readParcelable(loader),
                        UpdateAlertFromType.valueOf(source.readString()!!),
                    )
                    // The record must not be null in a RevokeRequest, so a missing one throws
                    // here.
                    RevokeRequest::class.java.name ->
                        RevokeRequest(source.readString().orEmpty(), source.readParcelable(loader)!!)
                    DataLost::class.java.name -> DataLost(
                        source.createStringArrayList().orEmpty(), source.readParcelable(loader),
                        DataLostFromType.valueOf(source.readString()!!),
                    )
                    FirstSignIn::class.java.name -> FirstSignIn
                    Share::class.java.name -> Share
                    Activity::class.java.name -> Activity
                    Legacy::class.java.name -> Legacy
                    Reserved::class.java.name -> Reserved
                    else -> Empty
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<PageType>(size)
        }
    }
}
