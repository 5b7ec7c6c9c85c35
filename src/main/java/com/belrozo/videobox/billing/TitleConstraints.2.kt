package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Places the title 24dp-style margin below colTitle, stretched across the parent between equal
 * side margins.
 */
class TitleConstraints(
    private val colTitle: ConstrainedLayoutReference,
    private val bigMargin24dp: Dp,
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope)
{
    with(scope) {
        top.linkTo(colTitle.bottom, bigMargin24dp)
        start.linkTo(parent.start, normalMargin)
        end.linkTo(parent.end, normalMargin)
        // fillToConstraints makes the width the parent width minus both normalMargin insets.
        width = Dimension.fillToConstraints
        height = Dimension.wrapContent
    }
}
}
