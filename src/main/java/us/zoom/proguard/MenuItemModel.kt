package us.zoom.proguard

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * A menu row: the [action] it runs, its label, and its text colour and icon (0 for the defaults).
 * Rows that mark a choice set their label and icon after they are made; [showIcon] keeps the icon's
 * place in every row, so labels line up whether a row has its mark or not.
 */
open class MenuItemModel @JvmOverloads constructor(
    private val action: Int = 0,
    var label: String = "",
    @ColorInt val textColor: Int = 0,
    @DrawableRes var iconRes: Int = 0,
) {
    /**
     * Off by default. Set it on every row of a menu in which any row has an icon.
     */
    var showIcon: Boolean = false
    var iconContentDescription: String? = null

    /**
     * Fixed at construction; the adapter uses it as the row's id.
     */
    fun getAction(): Int = action
}
