/*
 * Semantics block for a toolbar button that sets its accessibility state description and content
 * description on the receiver.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

class ToolbarButtonSemantics(
    private val enabled: Boolean,
    private val stateDisabled: String,
    private val accTextBuilder: StringBuilder
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // A disabled button gets stateDisabled as its state description, and an enabled one gets
        // an empty string rather than an unset property.
        receiver.stateDescription = if (!enabled) {
            stateDisabled
        } else ""
        // The builder is read only when this block runs, so any text appended to it before then
        // appears in the content description.
        receiver.contentDescription = accTextBuilder.toString()
    }
}
