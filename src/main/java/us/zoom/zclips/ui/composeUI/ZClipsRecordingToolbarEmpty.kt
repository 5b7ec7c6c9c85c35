package us.zoom.zclips.ui.composeUI

/**
 * A single shared Function0 whose invoke does nothing and returns Unit.
 */
internal object ZClipsRecordingToolbarEmpty : Function0<Unit> {
    override fun invoke() {}
}
