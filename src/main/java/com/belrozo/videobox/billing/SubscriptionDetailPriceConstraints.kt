/*
 * Constraint block that insets an element by bigMargin from both parent sides and anchors it
 * vertically to one of two targets, chosen by comparing the two screen heights.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SubscriptionDetailPriceConstraints(
    private val deviceScreenHeight: Int,
    private val uiScreenHeight: Int,
    private val bigMargin: Dp,
    private val vwSelectPlan: ConstrainedLayoutReference,
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // On short screens follow the plan selector, otherwise pin to the bottom of the parent
        if (deviceScreenHeight < uiScreenHeight) {
            constrainAs.start.linkTo(constrainAs.parent.start, bigMargin)
            constrainAs.end.linkTo(constrainAs.parent.end, bigMargin)
            // Example: a deviceScreenHeight of 1800 with a uiScreenHeight of 2000 takes this
            // branch and places the top directly under vwSelectPlan with no margin, while equal
            // heights take the else branch.
            constrainAs.top.linkTo(vwSelectPlan.bottom)
        } else {
            constrainAs.start.linkTo(constrainAs.parent.start, bigMargin)
            constrainAs.end.linkTo(constrainAs.parent.end, bigMargin)
            constrainAs.bottom.linkTo(constrainAs.parent.bottom, normalMargin)
        }
        // In both branches the width fills the span between the two bigMargin insets.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.wrapContent
    }
}
