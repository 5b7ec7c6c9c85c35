/*
 * Each call writes one info line under the DraftsTracker tag, naming the user action on the drafts
 * screen; the holder parameter does not change what is logged.
 */
package us.zoom.proguard

/** Usage events of the drafts screen; each is logged for the usage report of the messenger instance. */
object DraftsTracker {
    private const val TAG = "DraftsTracker"

    /**
     * Prefixes the event, so trackDeleteAll writes "drafts: delete all" at info level.
     */
    private fun track(event: String) = Logger2.info(TAG, "drafts: $event")

    @JvmStatic fun trackDeleteSelected(holder: ZoomMessengerHolder) = track("delete selected")
    @JvmStatic fun trackEdit(holder: ZoomMessengerHolder) = track("edit")
    @JvmStatic fun trackSchedule(holder: ZoomMessengerHolder) = track("schedule")
    @JvmStatic fun trackSendNow(holder: ZoomMessengerHolder) = track("send now")
    @JvmStatic fun trackDelete(holder: ZoomMessengerHolder) = track("delete")
    @JvmStatic fun trackSelectDrafts(holder: ZoomMessengerHolder) = track("select drafts")
    @JvmStatic fun trackDeleteAll(holder: ZoomMessengerHolder) = track("delete all")
    @JvmStatic fun trackSelectionChanged(holder: ZoomMessengerHolder) = track("selection changed")
}
