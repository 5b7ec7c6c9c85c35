/*
 * Constraint lambda for content above the subscribe button. It spans from the parent top to the
 * button's top and stretches between normalMargin insets on both sides.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 订阅按钮上方内容的约束
 * @param btnSubscribe 订阅按钮
 * @param normalMargin 常规边距
 */
internal class SelectPlansAConstrainBtnSubscribe(
    private val btnSubscribe: ConstrainedLayoutReference,
    private val normalMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            // With top and bottom both linked, a wrap-content child that fits is centred in the
            // gap above the button instead of overlapping it.
            bottom.linkTo(btnSubscribe.top)
            start.linkTo(parent.start, margin = normalMargin)
            end.linkTo(parent.end, margin = normalMargin)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
