package com.belrozo.videobox.confapp.meeting.datahelper

/** Meeting state shared by the conference instances of the process, for the Java callers. */
object ConfMultiInstStorageManagerForJava {

    /** State that every conference instance reads and writes. */
    class SharedStorage {
        /** Set once the user ended or cancelled the call that the meeting placed for them. */
        var isAutoCalledOrCanceledCall = false
    }

    /**
     * There is a single instance for the life of the process, so every caller reads and writes the
     * same flag.
     */
    private val sharedStorage = SharedStorage()

    /**
     * JvmStatic lets Java call this on the object directly, without going through INSTANCE.
     */
    @JvmStatic
    fun getSharedStorage(): SharedStorage = sharedStorage
}
