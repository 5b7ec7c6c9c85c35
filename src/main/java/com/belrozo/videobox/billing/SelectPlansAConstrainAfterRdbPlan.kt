/*
 * Constraint lambda for a child placed right after the plan radio button. It is centred vertically
 * in the parent and sized to its own content.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 位于计划单选按钮之后的约束
 * @param rdbPlan 计划单选按钮
 * @param smallMargin 小边距
 */
internal class SelectPlansAConstrainAfterRdbPlan(
    private val rdbPlan: ConstrainedLayoutReference,
    private val smallMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Because start follows the button's end, the child moves with the button and keeps
            // smallMargin between them.
            start.linkTo(rdbPlan.end, margin = smallMargin)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            width = Dimension.wrapContent
            height = Dimension.wrapContent
        }
    }
}
