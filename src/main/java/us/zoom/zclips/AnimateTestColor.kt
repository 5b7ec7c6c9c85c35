/*
 * Suspends while animating the color toward green when the shared count is even and toward red
 * when it is odd, using the spec held in the reference.
 */
package us.zoom.zclips

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Ref

suspend fun animateTestColor(
    color: Animatable<Color, AnimationVector4D>,
    tweenSpec: Ref.ObjectRef<AnimationSpec<Color>>,
    count: MutableState<Int>
) {
    // Parity picks the target: a count of 4 gives green and 3 gives red; -3 % 2 is -1, so negative
    // odd counts also give red.
    val target = if (count.value % 2 == 0) {
        /* if count is even */
        Color.Green
    } else {
        /* if count is odd */
        Color.Red
    }
    color.animateTo(
        targetValue = target,
        animationSpec = tweenSpec.element
    )
}
