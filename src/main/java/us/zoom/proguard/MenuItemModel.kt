package us.zoom.proguard

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/** A menu row: the [action] it runs, its label, and its text colour and icon (0 for the defaults). */
open class MenuItemModel @JvmOverloads constructor(
    private val action: Int,
    val label: String,
    @ColorInt val textColor: Int = 0,
    @DrawableRes val iconRes: Int = 0,
) {
    fun getAction(): Int = action
}
