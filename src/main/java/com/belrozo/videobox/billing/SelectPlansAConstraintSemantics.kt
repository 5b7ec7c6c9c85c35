package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * 为约束布局设置设计信息提供者的语义块
 * @param measurer 测量器
 */
class SelectPlansAConstraintSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Gives the measurer to the semantics as the design info provider for this constraint
        // layout.
        semantics.setDesignInfoProvider(measurer)
    }
}
