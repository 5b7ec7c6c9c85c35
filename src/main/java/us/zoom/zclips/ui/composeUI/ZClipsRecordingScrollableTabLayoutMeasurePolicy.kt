package us.zoom.zclips.ui.composeUI

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal object ZClipsRecordingScrollableTabLayoutMeasurePolicy : MeasurePolicy {

    /**
     * Expects at least one child; with none, subList(0, -1) throws.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // For two tabs 80 and 120 wide under a 150 limit, width sums to 200 and the layout is 150
        // wide.
        val maxWidth = constraints.maxWidth
        var width = 0

        // All children but the last are measured only to sum up their widths.
        val tabPlaceables = measurables
            .subList(0, measurables.size - 1)
            .map { measurable -> measurable.measure(constraints) }
        // Width is a plain Int sum, so it is never clamped until the layout call.
        tabPlaceables.forEach { placeable -> width += placeable.width }

        // The last child is measured no wider than that sum and is the only one placed.
        val tabs = measurables.last().measure(
            constraints = constraints.copy(
                maxWidth = minOf(maxWidth, width)
            )
        )

        // Layout height is taken from the last child alone; earlier children's heights are
        // ignored.
        val height = tabs.height

        return layout(
            width = width.coerceAtMost(maxWidth),
            height = height
        ) {
            // Earlier children are measured but never placed, so they are never drawn.
            tabs.placeRelative(0, 0)
        }
    }
}
