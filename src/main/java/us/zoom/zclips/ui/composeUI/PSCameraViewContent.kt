/*
 * Captures the arguments of a PSCameraView call, including its changed flags and default-argument
 * mask, and replays that call with the Composer it is given. The stored changed value is passed
 * with its lowest bit set, and invoke ignores its Int argument.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

internal class PSCameraViewContent(
    private val modifier: Modifier,
    private val displayRotation: Int,
    private val roundCornerRadius: Float,
    private val enableAx: Boolean,
    private val changed: Int,
    private val defaultMask: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        PSCameraView(modifier, displayRotation, roundCornerRadius, enableAx, composer, changed or 1, defaultMask)
    }
}
