/*
 * Constraint block that stretches an element across the parent's full width and places it between
 * the parent's top and colDesc's top, with height sized to content.
 */
package com.belrozo.videobox.billing

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SubscriptionDetailColumnConstraints(private val colDesc: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(colDesc.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.width = Dimension.fillToConstraints
        // Because height wraps while both top and bottom are linked, the element is centred
        // vertically in that gap at the default bias.
        constrainAs.height = Dimension.wrapContent
    }
}
