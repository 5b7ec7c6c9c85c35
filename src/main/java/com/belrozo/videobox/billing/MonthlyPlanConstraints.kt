/*
 * Holds two layout references and a margin, and applies them as constraints whenever the instance
 * is invoked with a ConstrainScope.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Places an element between the title and the monthly plan.
class MonthlyPlanConstraints(
    private val title: ConstrainedLayoutReference,
    private val monthlyPlan: ConstrainedLayoutReference,
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(title.bottom)
            // Neither vertical link has a margin, so the element touches both the title and the
            // monthly plan; only the sides get normalMargin.
            bottom.linkTo(monthlyPlan.top)
            start.linkTo(parent.start, normalMargin)
            end.linkTo(parent.end, normalMargin)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
