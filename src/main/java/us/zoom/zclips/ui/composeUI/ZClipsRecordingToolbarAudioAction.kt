/*
 * Adapts the audio click callback into a Function0 that forwards each call.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsRecordingToolbarAudioAction(
    private val onClickAudioBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickAudioBtn.invoke()
    }
}
