/*
 * Draws the countdown record button into a DrawScope: a 5 dp ring in the outer color with a filled
 * disc in the inner color inside it, both centred and sized from the shorter side of the drawing
 * area.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function1

internal class CountDownRecordingButtonCanvas(
    private val outerColor: Color,
    private val innerColor: Color
) : Function1<DrawScope, Unit> {

    override fun invoke(drawScope: DrawScope) {
        val strokeSize = with(drawScope) { 5.dp.toPx() }
        val minDimension = drawScope.size.minDimension
        // Taking off half the stroke keeps the centred stroke inside the bounds. For example, a
        // 100 px side and a 10 px stroke give a radius of 45.
        val outerRadius = minDimension / 2 - strokeSize / 2
        drawScope.drawCircle(
            color = outerColor,
            radius = outerRadius,
            style = Stroke(strokeSize),
        )
        // The disc radius is 1.5 strokes less than the ring radius, leaving a gap one stroke wide.
        // With the numbers above it is 30, and the ring's inner edge is at 40.
        drawScope.drawCircle(
            color = innerColor,
            radius = outerRadius - strokeSize * 1.5f,
            style = Fill,
        )
    }
}
