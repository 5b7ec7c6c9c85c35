package us.zoom.proguard

/** What a top bar without checkable rows does with the pending count. */
object EncryptDataTopBarHelper {
    private const val TAG = "EncryptDataTopBarHelper"

    /** Its action does not depend on checked rows, so the count changes nothing on it. */
    @JvmStatic
    fun setPendingCount(bar: EncryptDataTopBar, count: Int) {
        // Only logged; nothing changes, whatever the count.
        Logger2.d(TAG, "${bar.javaClass.simpleName} pending $count")
    }
}
