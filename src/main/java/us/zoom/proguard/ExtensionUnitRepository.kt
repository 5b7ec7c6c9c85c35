package us.zoom.proguard

import android.graphics.Point
import android.util.Size

/**
 * The present-mode extension: the presenter's video, placed on the shared content at the size and
 * position (in content pixels) the presenter gave it. While the template reloads it counts as not
 * shown, so nothing is sized against a layout being replaced.
 */
class ExtensionUnitRepository(private val extensionUnitDataSource: ExtensionUnitDataSource) {

    /**
     * While this is true, isExtensionShown is false, but the size and position still read the
     * share.
     */
    private var templateReloading = false

    /** The presenter whose video the extension shows; 0 without a present-mode share. */
    fun getRelativeUserId(): Long = extensionUnitDataSource.getPresentingShareSource()?.userId ?: 0L

    fun isExtensionShown(): Boolean = !templateReloading && extensionArea() != null

    /**
     * Without a present-mode extension area, the size is 0 by 0 and the position is 0,0.
     */
    fun getSize(): Size = extensionArea()?.let { Size(it.width(), it.height()) } ?: Size(0, 0)

    fun getPosition(): Point = extensionArea()?.let { Point(it.left, it.top) } ?: Point()

    fun isWatermarkHidden(): Boolean = !extensionUnitDataSource.isWatermarkShown()

    fun setTemplateReloading(reloading: Boolean) {
        templateReloading = reloading
    }

    /**
     * Read fresh each time, so the area follows the share the screen is displaying now.
     */
    private fun extensionArea() = extensionUnitDataSource.getPresentingShareSource()?.extension
}
