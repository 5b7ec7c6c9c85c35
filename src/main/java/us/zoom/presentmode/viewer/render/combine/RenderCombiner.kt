package us.zoom.presentmode.viewer.render.combine

import us.zoom.common.render.units.ZmBaseRenderUnit

/** Combines the units of the present-mode viewer. */
class RenderCombiner {

    /** Drives one unit ([renderTarget]) for the user it is set to; the unit takes a new user on [refresh]. */
    class CombineHandler(val renderTarget: Any?) {
        private var relativeUserId = 0L

        fun setRelativeUserId(id: Long) {
            // Only stored here. The unit moves to the new user on the next refresh.
            relativeUserId = id
        }

        /**
         * A target that is null or not a ZmBaseRenderUnit is ignored.
         */
        fun refresh() {
            (renderTarget as? ZmBaseRenderUnit)?.startRunning(relativeUserId)
        }
    }
}
