/*
 * Function object that adds one to the shared count state each time it is invoked.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

/* ------ Animatable Test Increment Class */
class AnimatableTestIncrement(
    private val count: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        count.value = count.value + 1
    }
}
