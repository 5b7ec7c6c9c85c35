/*
 * Builds a label from the current time text, one space, then the finish text.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.State

internal class MainScreenElapsedText(
    private val finishText: String,
    private val timeState: State<String>,
) : Function0<String> {
    override fun invoke(): String {
        return getTimeText(timeState) + " " + finishText
    }
}
