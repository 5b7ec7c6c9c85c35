/*
 * Function object that lowers the shared count state by one on every invocation.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

/* ------- Animated Content Decrement Class */
class AnimatedContentDecrement(
    private val count: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        count.value = count.value.minus(other = 1)
    }
}
