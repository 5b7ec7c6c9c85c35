/*
 * Constraint block that hangs an element just below a horizontal guideline and centers it in the
 * parent.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.Dimension

internal class GuidelineConstraints(private val centerHorGuideline: HorizontalAnchor) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(centerHorGuideline)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // With wrapContent width, the start and end links to the parent only center the element
        // and do not stretch it.
        scope.width = Dimension.wrapContent
        scope.height = Dimension.value(36.dp)
    }

}
