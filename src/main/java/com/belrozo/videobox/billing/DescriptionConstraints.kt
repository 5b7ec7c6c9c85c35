/*
 * Constraint block for the description: places it vertically between the plan-selection reference
 * and the description column, and stretches it across the parent less equal side margins, with
 * height following its content.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class DescriptionConstraints(
    private val vwSelectPlan: ConstrainedLayoutReference,
    private val colDesc: ConstrainedLayoutReference,
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope)
{
    with(scope) {
        top.linkTo(vwSelectPlan.bottom)
        bottom.linkTo(colDesc.top)
        start.linkTo(parent.start, normalMargin)
        end.linkTo(parent.end, normalMargin)
        // The width is the space left between the two margin-inset side links.
        width = Dimension.fillToConstraints
        height = Dimension.wrapContent
    }
}
}
