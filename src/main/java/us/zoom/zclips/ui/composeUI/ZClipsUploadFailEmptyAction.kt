/*
 * A single shared callback that does nothing when invoked and returns Unit.
 */
package us.zoom.zclips.ui.composeUI

private object ZClipsUploadFailEmptyAction : () -> Unit {
    override fun invoke() {

    }
}
