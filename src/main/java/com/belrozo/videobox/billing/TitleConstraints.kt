package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint block for the item placed between colTitle and centerHorGuideline, spanning the
 * parent width less bigMargin on each side. Without a guideline (the layout of colTitle,
 * vwSelectPlan and colDesc) it hangs below colTitle only, between normalMargin insets.
 */
class TitleConstraints(
    private val colTitle: ConstrainedLayoutReference,
    private val bigMargin24dp: Dp,
    private val centerHorGuideline: HorizontalAnchor?,
    private val bigMargin: Dp,
) : (ConstrainScope) -> Unit {

    constructor(colTitle: ConstrainedLayoutReference, bigMargin24dp: Dp, normalMargin: Dp) :
        this(colTitle, bigMargin24dp, null, normalMargin)

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(colTitle.bottom, margin = bigMargin24dp)
        // Top and bottom are both linked, so a short title is centred in the gap between colTitle
        // and the guideline rather than pinned to the top.
        if (centerHorGuideline != null) {
            scope.bottom.linkTo(centerHorGuideline, margin = bigMargin)
        }
        scope.start.linkTo(scope.parent.start, margin = bigMargin)
        scope.end.linkTo(scope.parent.end, margin = bigMargin)
        // fillToConstraints makes the width the space between the start and end links, so long
        // text wraps inside the margins.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }
}
