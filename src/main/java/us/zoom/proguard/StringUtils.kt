package us.zoom.proguard

/** String checks shared by the app's Java code. */
object StringUtils {
    @JvmStatic
    fun isEmptyOrNull(text: String?): Boolean = text.isNullOrEmpty()
}
