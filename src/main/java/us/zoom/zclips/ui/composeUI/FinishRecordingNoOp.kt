/*
 * Stateless singleton callback that does nothing when invoked, for places needing a () -> Unit
 * without an action.
 */
package us.zoom.zclips.ui.composeUI

object FinishRecordingNoOp: () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
