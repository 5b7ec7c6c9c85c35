/*
 * A single stateless Function0 object whose invoke does nothing.
 */
package us.zoom.zclips.ui.composeUI

internal object ZClipsRecordingFinishingButtonAction: Function0<Unit> {
    override fun invoke() {}
}
