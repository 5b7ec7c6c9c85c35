/*
 * Constraint block that places an element directly under txtSelect, spanning the full parent width
 * at a fixed 230dp height.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SelectBottomConstraints(private val txtSelect: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(txtSelect.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // fillToConstraints makes the width match the span between the parent's start and end.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.value(230.dp)
    }

}
