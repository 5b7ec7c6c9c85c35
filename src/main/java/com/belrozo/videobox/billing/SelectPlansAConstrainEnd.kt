/*
 * Constraint lambda placing a content-sized child against the parent's end edge, inset by
 * normalMargin.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * 靠父布局末端的约束
 * @param normalMargin 常规边距
 */
internal class SelectPlansAConstrainEnd(private val normalMargin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end, margin = normalMargin)
            // Top and bottom both link to the parent, so the child is centred vertically.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            width = Dimension.wrapContent
            height = Dimension.wrapContent
        }
    }
}
