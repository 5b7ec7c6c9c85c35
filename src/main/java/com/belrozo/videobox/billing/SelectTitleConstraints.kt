/*
 * Constraint block mirroring SelectEndConstraints for the element on the start side of txtSelect,
 * between the parent's start and txtSelect.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.Dimension

internal class SelectTitleConstraints(
    private val centerHorGuideline: HorizontalAnchor,
    private val dividerMargin: Dp,
    private val bigMargin: Dp,
    private val txtSelect: ConstrainedLayoutReference,
    private val normalMargin: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Using the same guideline link and margin as SelectEndConstraints keeps both elements
        // level.
        scope.top.linkTo(centerHorGuideline, margin = dividerMargin)
        scope.start.linkTo(scope.parent.start, margin = bigMargin)
        scope.end.linkTo(txtSelect.start, margin = normalMargin)
        // With bigMargin 16dp and txtSelect starting at 120dp with normalMargin 8dp, the width is
        // 120 - 8 - 16 = 96dp.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }

}
