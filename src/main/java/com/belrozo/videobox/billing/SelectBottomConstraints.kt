package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint block for a full-width item placed directly under txtSelect with no margin.
 */
internal class SelectBottomConstraints(private val txtSelect: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ConstrainScope: ConstrainScope) {
        ConstrainScope.top.linkTo(txtSelect.bottom)
        ConstrainScope.start.linkTo(ConstrainScope.parent.start)
        ConstrainScope.end.linkTo(ConstrainScope.parent.end)
        ConstrainScope.width = Dimension.fillToConstraints
        // The fixed 230dp height ignores the content, so anything taller is cut off or must scroll
        // inside.
        ConstrainScope.height = Dimension.value(230.dp)
    }

}
