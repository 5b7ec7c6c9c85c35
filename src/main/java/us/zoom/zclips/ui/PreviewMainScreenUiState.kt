/*
 * Reads the main UI state through getUiState on each call, so the caller gets the value held at
 * that moment.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.MutableState
import us.zoom.proguard.ZClipsMainUIState

internal class PreviewMainScreenUiState(
    private val uiState: MutableState<ZClipsMainUIState>,
) : Function0<ZClipsMainUIState> {
    override fun invoke(): ZClipsMainUIState {
        return getUiState(uiState)
    }
}
