/*
 * Constraint lambda giving a child a fixed width beside the parent's start edge. It also gives the
 * child the full height between the parent's top and bottom.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * 固定宽度并靠父布局起始边的约束
 * @param normalMargin 常规边距，同时用作宽度
 */
internal class SelectPlansAConstrainValueWidth(
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, margin = normalMargin)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // The same value is both inset and width: with 16dp, a 16dp-wide child sits 16dp from
            // the start.
            width = Dimension.value(normalMargin)
            height = Dimension.fillToConstraints
        }
    }
}
