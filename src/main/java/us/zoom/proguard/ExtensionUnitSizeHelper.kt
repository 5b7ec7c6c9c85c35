package us.zoom.proguard

import android.graphics.Point
import android.graphics.Rect
import android.util.Size
import us.zoom.common.render.units.ZmBaseRenderUnit
import kotlin.math.roundToInt

/**
 * Lays the extension unit out on screen: its size and position on the shared content, times the
 * scale the content is shown at (1 until a scale is set).
 */
class ExtensionUnitSizeHelper {
    private var size = Size(0, 0)
    private var scale = 1f
    private var position = Point()

    fun setSize(size: Size) {
        this.size = size
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setPosition(position: Point) {
        this.position = position
    }

    /** Gives [unit] the area that the size, scale and position set so far make. */
    fun setRenderUnit(unit: ZmBaseRenderUnit) {
        // Position (100, 50) and size 320×180 at scale 1.5 give Rect(150, 75, 630, 345). Each edge
        // is rounded on its own, so the width can differ by one pixel from size times scale.
        unit.updateRenderArea(
            Rect(
                scaled(position.x),
                scaled(position.y),
                scaled(position.x + size.width),
                scaled(position.y + size.height)
            )
        )
    }

    /**
     * roundToInt throws for a NaN scale.
     */
    private fun scaled(value: Int) = (value * scale).roundToInt()
}
