/*
 * Keeps the present-mode extension render unit in step with share, watermark and template events.
 * Each public callback logs and then runs one or both private updates. One update passes the
 * repository's relative user id to the first EXTENSION combine handler. The other loads size,
 * optional scale and position into a size helper and applies them to that handler's render target.
 * Both updates do nothing when no EXTENSION handler exists.
 */
package us.zoom.presentmode.viewer.usecase

import us.zoom.common.render.units.ZmBaseRenderUnit
import us.zoom.presentmode.viewer.render.combine.RenderCombiner
import us.zoom.presentmode.viewer.repository.RenderInfoRepository
import us.zoom.proguard.ExtensionUnitRepository
import us.zoom.proguard.ExtensionUnitSizeHelper
import us.zoom.proguard.ExtensionUseCase
import us.zoom.proguard.Logger
import us.zoom.proguard.RenderType

class ExtensionUnitUseCase(
    private val extensionUnitRepository: ExtensionUnitRepository,
    private val renderInfoRepository: RenderInfoRepository
) : ExtensionUseCase {

    companion object {
        private const val TAG = "ExtensionUnitUseCase"
    }

    /**
     * Lazy with no locking, so the helper is built on the first size update, and first use should
     * come from a single thread.
     */
    private val extensionUnitSizeHelper: ExtensionUnitSizeHelper by lazy(LazyThreadSafetyMode.NONE) {
        ExtensionUnitSizeHelper()
    }

    private fun getRenderUnit(): ZmBaseRenderUnit? {
        // Null when there is no EXTENSION handler or its render target is not a ZmBaseRenderUnit.
        return getCombineHandler()?.renderTarget as? ZmBaseRenderUnit
    }

    private fun getCombineHandler(): RenderCombiner.CombineHandler? {
        // Only the first EXTENSION handler is used; any others in the list are ignored.
        return renderInfoRepository.getCombineHandlers(RenderType.EXTENSION).firstOrNull()
    }

    private fun updateExtensionRelativeUserId() {
        val handler = getCombineHandler()
        if (handler != null) {
            val id = extensionUnitRepository.getRelativeUserId()
            Logger.d(TAG, "[updateExtensionRelativeUserId] id:$id")
            handler.setRelativeUserId(id)
        }
    }

    private fun updateExtensionUnitSize() {
        // Sizes are pushed only while the extension is shown; otherwise this call just logs.
        if (!extensionUnitRepository.isExtensionShown()) {
            Logger.d(TAG, "[updateExtensionUnitSize] ignore")
            return
        }
        val unit = getRenderUnit()
        if (unit != null) {
            Logger.d(TAG, "[updateExtensionUnitSize]")
            with(extensionUnitSizeHelper) {
                setSize(extensionUnitRepository.getSize())
                // When the repository has no scale, the shared helper keeps the scale from an
                // earlier call.
                renderInfoRepository.getScale()?.let {
                    setScale(it)
                }
                setPosition(extensionUnitRepository.getPosition())
                setRenderUnit(unit)
            }
        }
    }

    //region Extension

    fun onWaterMarkUnitPositionChanged() {
        Logger.i(TAG, "[onWaterMarkUnitPositionChanged]")
        // A watermark move changes the extension's layout only while the watermark is visible.
        if (!extensionUnitRepository.isWatermarkHidden()) {
            updateExtensionUnitSize()
        }
    }

    fun onShareDataSizeChanged() {
        Logger.i(TAG, "[onShareDataSizeChanged]")
        updateExtensionRelativeUserId()
        updateExtensionUnitSize()
    }

    fun onTemplateReloaded() {
        Logger.i(TAG, "[onTemplateReloaded]")
        // The reloading flag is cleared before the id is pushed to the handler of the reloaded
        // template.
        extensionUnitRepository.setTemplateReloading(false)
        updateExtensionRelativeUserId()
    }

    fun onTemplateReloading() {
        Logger.i(TAG, "[onTemplateReloading]")
        extensionUnitRepository.setTemplateReloading(true)
    }

    fun onUserZoomShareUnit() {
        Logger.i(TAG, "[onUserZoomShareUnit]")
        updateExtensionUnitSize()
    }

    fun refreshExtension() {
        Logger.i(TAG, "[refreshExtension]")
        getCombineHandler()?.refresh()
    }

    //endregion
}
