/*
 * Function object that raises the shared count state by one on every invocation.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

/* ------- Animated Content Increment Class */
class AnimatedContentIncrement(
    private val count: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        count.value = count.value.plus(other = 1)
    }
}
