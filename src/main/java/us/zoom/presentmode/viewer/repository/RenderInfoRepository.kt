package us.zoom.presentmode.viewer.repository

import us.zoom.presentmode.viewer.render.combine.RenderCombiner
import us.zoom.proguard.RenderType

/** The present-mode viewer's units by kind, and the scale the user zoomed the share to. */
class RenderInfoRepository {
    private val combineHandlers = mutableMapOf<RenderType, MutableList<RenderCombiner.CombineHandler>>()
    private var scale: Float? = null

    fun addCombineHandler(type: RenderType, handler: RenderCombiner.CombineHandler) {
        // Handlers accumulate per type in the order added. The same handler added twice appears
        // twice.
        combineHandlers.getOrPut(type) { mutableListOf() }.add(handler)
    }

    /**
     * A type with no handlers gives an empty list, never null.
     */
    fun getCombineHandlers(type: RenderType): List<RenderCombiner.CombineHandler> = combineHandlers[type].orEmpty()

    /** Null until the user zooms the share. */
    fun getScale(): Float? = scale

    fun setScale(scale: Float) {
        this.scale = scale
    }
}
