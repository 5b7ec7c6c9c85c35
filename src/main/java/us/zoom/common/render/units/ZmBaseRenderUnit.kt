package us.zoom.common.render.units

import android.graphics.Rect

/** A unit of the video renderer: the area it draws in on screen and the user whose video it draws. */
open class ZmBaseRenderUnit {
    var renderArea: Rect = Rect()
        private set
    var userId: Long = 0L
        private set

    fun updateRenderArea(area: Rect) {
        // Copied, so later changes to the caller's Rect do not move the unit.
        renderArea = Rect(area)
    }

    fun startRunning(userId: Long) {
        this.userId = userId
    }
}
