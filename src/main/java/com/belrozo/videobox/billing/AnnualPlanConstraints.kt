/*
 * Builds a reusable ConstraintLayout constraint block: an instance is a function of
 * ConstrainScope, so callers can hand it to code that expects such a constraint block.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Places an element at the top of the parent, directly above the annual plan.
class AnnualPlanConstraints(
    private val annualPlan: ConstrainedLayoutReference,
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            // The margin is the only gap between this element and the annual plan, since the top
            // link has none.
            bottom.linkTo(annualPlan.top, normalMargin)
            start.linkTo(parent.start, normalMargin)
            end.linkTo(parent.end, normalMargin)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
