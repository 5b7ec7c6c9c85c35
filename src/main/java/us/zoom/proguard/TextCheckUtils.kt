package us.zoom.proguard

/** Text checks of the chat screens; the rule is [StringUtils]'s. */
object TextCheckUtils {
    /**
     * Both chat checks defer to StringUtils, so a change there changes them here too.
     */
    @JvmStatic
    fun isEmpty(text: String?): Boolean = StringUtils.isEmptyOrNull(text)
}

/** Text comparison of the chat screens: null and empty count as the same, as in [StringUtils]. */
object TextCompareUtils {
    /**
     * Null and an empty string compare as the same here.
     */
    @JvmStatic
    fun isSame(a: String?, b: String?): Boolean = StringUtils.isSameString(a, b)
}

/** Joins a log line's text and value; a null value is written as "null". */
object StringConcat {
    @JvmStatic
    fun concat(text: String, value: String?): String = text + value
}
