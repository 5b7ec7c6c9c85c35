package us.zoom.proguard

/**
 * Records which plan a user asked to subscribe to, so the plan chosen can be told from the log.
 * It only records the choice; the purchase itself is the caller's.
 */
object PlanSelectionTracker {

    private const val TAG = "PlanSelectionTracker"

    @JvmStatic
    fun trackSubscribe(isAnnualSelected: Boolean) {
        // Only the plan kind is logged, as annual or monthly; nothing names the user.
        Logger2.info(TAG, "subscribe clicked, plan: %s", if (isAnnualSelected) "annual" else "monthly")
    }
}
