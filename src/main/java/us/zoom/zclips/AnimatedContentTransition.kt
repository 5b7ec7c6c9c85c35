/*
 * Chooses how animated content swaps one integer state for the next. Increases slide both contents
 * toward the right with fades, other changes slide vertically with fades, and the size change is
 * never clipped.
 */
package us.zoom.zclips

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentScope.SlideDirection
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with

/* ------- Animated Content Transition Class */
@OptIn(ExperimentalAnimationApi::class)
object AnimatedContentTransition : (AnimatedContentScope<Int>) -> ContentTransform {
    override fun invoke(
        scope: AnimatedContentScope<Int>
    ): ContentTransform {
        // "using" is a member extension of AnimatedContentScope, so it needs the scope as receiver
        return scope.run {
            // Only a strictly larger target counts as an increase, so 5 to 6 slides right, while 6
            // to 5 and 5 to 5 fall to the vertical branch.
            if (scope.targetState > scope.initialState) {
                scope.slideIntoContainer(
                    towards = SlideDirection.Right
                ).plus(fadeIn()) with scope.slideOutOfContainer(SlideDirection.Right) + fadeOut()
            } else {
                // New content enters from above (offset of minus its height) while old content
                // leaves downward (offset of plus its height).
                slideInVertically { -it }.plus(fadeIn()) with slideOutVertically { it } + fadeOut()
            }.using(SizeTransform(clip = false))
        }
    }
}
