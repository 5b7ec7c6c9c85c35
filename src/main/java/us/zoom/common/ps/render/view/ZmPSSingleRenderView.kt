/*
 * Lazily builds one PsRenderUnit the first time its GL surface becomes available, using the
 * subclass hooks createRenderUnit and createRenderUnitArea. After that it passes surface size
 * changes on to that unit. onRelease drops the unit, so the next first-available callback builds a
 * fresh one. Separately, bindLifecycle keeps at most one lifecycle observer registered, and that
 * observer is removed when the view leaves the window.
 */
package us.zoom.common.ps.render.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.belrozo.videobox.view.video.VideoRenderer
import us.zoom.common.render.views.ZmAbsRenderView
import us.zoom.common.render.views.GlViewWrapper
import us.zoom.proguard.AspectModes
import us.zoom.proguard.PsRenderUnit
import us.zoom.proguard.RenderUnitArea
import us.zoom.proguard.VideoRendererBase
import us.zoom.proguard.ZmPSVideoRenderer

abstract class ZmPSSingleRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ZmAbsRenderView(context, attrs, defStyle) {
    companion object {
        private const val TAG = "ZmPSRenderView"
    }

    /**
     * Null until the first surface callback and again after onRelease; only this class assigns it,
     * so callers and subclasses can read it but not replace it.
     */
    var renderUnit: PsRenderUnit? = null
        private set
    private var lifecycleOwner: LifecycleOwner? = null
    private var lifecycleObserver: LifecycleEventObserver? = null

    /**
     * Calling this again unregisters the previous observer first, so only the latest callback
     * stays registered; the callback receives the owner passed here rather than the event's
     * source.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner, onLifecycleEvent: (LifecycleOwner, Lifecycle.Event) -> Unit) {
        val oldObserver = lifecycleObserver
        if (oldObserver != null) {
            // The old observer is removed from the owner it was added to.
            this.lifecycleOwner?.lifecycle?.removeObserver(oldObserver)
        }
        lifecycleObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                onLifecycleEvent(lifecycleOwner, event)
            }
        }
        this.lifecycleOwner = lifecycleOwner
        lifecycleObserver?.let {
            lifecycleOwner.lifecycle.addObserver(it)
        }
    }

    override fun createVideoRenderer(
        renderView: ZmAbsRenderView,
        glViewWrapper: GlViewWrapper,
        type: VideoRenderer.Type,
        groupIndex: Int
    ): VideoRendererBase {
        return ZmPSVideoRenderer(renderView, glViewWrapper, type, groupIndex)
    }

    protected abstract fun createRenderUnit(groupIndex: Int, width: Int, height: Int): PsRenderUnit
    protected open fun onRenderUnitCreated(unit: PsRenderUnit) = Unit
    protected abstract fun createRenderUnitArea(area: RenderUnitArea): RenderUnitArea

    override fun onGLSurfaceFirstAvaliable(width: Int, height: Int) {
        if (renderUnit == null) {
            // The same width and height feed both the factory and init, so the unit starts sized
            // to the surface that triggered this callback.
            val unit = createRenderUnit(groupIndex, width, height)
            renderUnit = unit
            unit.init(
                view = this,
                unitArea = createRenderUnitArea(mGLViewArea),
                groupIndex = groupIndex,
                glViewWidth = width,
                glViewHeight = height
            )
            // Every new unit starts in full-filled aspect mode before the subclass hook runs, so
            // onRenderUnitCreated can still change it.
            unit.setAspectMode(AspectModes.FULL_FILLED.value)
            onRenderUnitCreated(unit)
        } else {
            // A repeated first-available callback with a unit already present is treated as a size
            // change instead of building a second unit.
            onGLViewSizeChanged(width, height)
        }
    }

    override fun onGLSurfaceSizeChanged(width: Int, height: Int) {
        // With no unit yet, both calls are skipped, so a size change before the first surface
        // callback is not recorded.
        renderUnit?.associatedSurfaceSizeChanged(width, height)
        renderUnit?.updateRenderInfo(createRenderUnitArea(glViewArea))
    }

    override fun onRelease() {
        renderUnit?.release()
        // Clearing the field lets a later first-available callback build a new unit instead of
        // resizing a released one.
        renderUnit = null
    }

    override fun onDetachedFromWindow() {
        lifecycleObserver?.let {obs ->
            lifecycleOwner?.lifecycle?.removeObserver(obs)
        }
        // Both fields are cleared so that a later bindLifecycle finds no old observer to remove.
        lifecycleObserver = null
        lifecycleOwner = null
        super.onDetachedFromWindow()
    }
}
