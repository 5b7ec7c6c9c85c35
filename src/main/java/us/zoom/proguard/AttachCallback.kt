package us.zoom.proguard

/** Work that a view built ahead of time waits with until the main activity has it (see `ViewCacheManager`). */
fun interface AttachCallback {
    /**
     * Runs when the main activity becomes available to the waiting view.
     */
    fun onAttachMainActivity()
}
