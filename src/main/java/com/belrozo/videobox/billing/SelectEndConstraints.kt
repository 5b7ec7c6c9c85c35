/*
 * Constraint block for the element on the end side of txtSelect, with its top dividerMargin below
 * the guideline.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.Dimension

internal class SelectEndConstraints(
    private val centerHorGuideline: HorizontalAnchor,
    private val dividerMargin: Dp,
    private val txtSelect: ConstrainedLayoutReference,
    private val normalMargin: Dp,
    private val bigMargin: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(centerHorGuideline, margin = dividerMargin)
        scope.start.linkTo(txtSelect.end, margin = normalMargin)
        scope.end.linkTo(scope.parent.end, margin = bigMargin)
        // The width takes the span that is left: a parent end at 360dp, txtSelect ending at 200dp,
        // normalMargin 8dp and bigMargin 16dp give 360 - 16 - 208 = 136dp.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }

}
