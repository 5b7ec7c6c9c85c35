package us.zoom.proguard

/** String checks shared by the app's Java code. */
object StringUtils {
    /**
     * True for null and for "", false for " ".
     */
    @JvmStatic
    fun isEmptyOrNull(text: String?): Boolean = text.isNullOrEmpty()

    /** Equal texts, where null and empty count as the same. */
    @JvmStatic
    fun isSameString(a: String?, b: String?): Boolean = a.orEmpty() == b.orEmpty()
}
