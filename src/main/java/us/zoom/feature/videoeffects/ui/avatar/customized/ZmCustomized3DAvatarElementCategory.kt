/*
 * Models one element category of a customized 3D avatar as a serializable pair of codes, where a
 * nonzero code marks the model or color kind.
 */
package us.zoom.feature.videoeffects.ui.avatar.customized

import java.io.Serializable

data class ZmCustomized3DAvatarElementCategory(
    val modelCategory: Int = 0,
    val colorCategory: Int = 0
) : Serializable {

    val isModel: Boolean
        get() = modelCategory != 0

    val isColor: Boolean
        get() = colorCategory != 0

    /**
     * Model wins when both codes are nonzero: (3, 5) gives 3, (0, 5) gives 5, and (0, 0) gives 0.
     */
    val categoryValue: Int
        get() = when {
            isModel -> modelCategory
            isColor -> colorCategory
            else -> 0
        }
}
