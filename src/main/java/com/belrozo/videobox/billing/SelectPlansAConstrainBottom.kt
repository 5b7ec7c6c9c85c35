/*
 * Constraint lambda pinning a child to the parent's bottom edge and stretching it across the
 * parent, inset by normalMargin on each side.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * 靠父布局底部的约束
 * @param normalMargin 常规边距
 */
internal class SelectPlansAConstrainBottom(private val normalMargin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start, margin = normalMargin)
            end.linkTo(parent.end, margin = normalMargin)
            // For example, a 360dp parent with a 16dp margin gives a 328dp width.
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
