/*
 * Callback object of type () -> Unit whose invoke does nothing.
 */
package com.belrozo.videobox.billing

/**
 * 空操作回调
 */
@Suppress("unused")
internal object SelectPlanSmallScreenNoOp : () -> Unit {
    override fun invoke() {}
}
