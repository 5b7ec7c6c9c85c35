/*
 * Constraint block for an item one margin below the description column, spanning the parent's
 * width less a margin on each side, with a fixed height.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ItemConstraints(
    private val normalMargin: Dp,
    private val colDesc: ConstrainedLayoutReference,
    private val itemHeight: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope)
{
    with(scope) {
        start.linkTo(parent.start, normalMargin)
        top.linkTo(colDesc.bottom, normalMargin)
        end.linkTo(parent.end, normalMargin)
        width = Dimension.fillToConstraints
        // The height comes from itemHeight alone, whatever the content.
        height = Dimension.value(itemHeight)
    }
}
}
