/*
 * Adapts a fixed string to a () -> String getter that returns that same string on every call.
 */
package us.zoom.zclips.ui.composeUI

class RecordingBottomButtonText(
    private val text: String
): () -> String {
    override fun invoke(): String {
        return text
    }
}
