/*
 * Constraint lambda for an item below the plans column. It spans the parent between normalMargin
 * insets and has a fixed itemHeight.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 位于计划列表下方的项目约束
 * @param normalMargin 常规边距
 * @param colPlans 计划列表
 * @param itemHeight 项目高度
 */
internal class SelectPlansAConstrainItem(
    private val normalMargin: Dp,
    private val colPlans: ConstrainedLayoutReference,
    private val itemHeight: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, margin = normalMargin)
            // The same normalMargin sets both the side insets and the gap below the column, so
            // changing it moves all three.
            top.linkTo(colPlans.bottom, margin = normalMargin)
            end.linkTo(parent.end, margin = normalMargin)
            width = Dimension.fillToConstraints
            // The item is measured at exactly itemHeight, whatever size its content has.
            height = Dimension.value(itemHeight)
        }
    }
}
