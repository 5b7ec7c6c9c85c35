/*
 * Builds the recording activity's Compose content. On a surface with the background color, it
 * collects the view model's controls flow and dialog flow as state. The controls state goes to the
 * main screen and the dialog state to the dialog element. Dialog actions and dismissals are sent
 * back to the view model.
 */
package us.zoom.zclips.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.proguard.RecordingDialogState
import us.zoom.proguard.ZClipsMainUIState
import us.zoom.zclips.ui.composeUI.ZClipsRecordingElement

internal class ZClipsRecordingActivityOnCreate(
    private val activity: ZClipsRecordingActivity,
) {
    @Composable
    fun Content() {
        val mainBackground = colorResource(id = us.zoom.videomeetings.R.color.zm_v1_black_150)

        Surface(color = mainBackground) {
            // -- Main screen state --
            val mainUIState = getViewModel(activity).getControlsFlow()
                .collectAsStateWithLifecycle(lifecycle = activity.lifecycle)

            // The state is passed as a lambda, so the value is read only where the main screen
            // uses it.
            activity.MainScreen(onGetUIState = { mainUIState.getMainUIState() })

            // -- Dialog state --
            val dialogUIState = getViewModel(activity).getDialogFlow()
                .collectAsStateWithLifecycle(lifecycle = activity.lifecycle)

            ZClipsRecordingElement(
                onGetUIState = { dialogUIState.getDialogUIState() },
                onAction = { getViewModel(activity).onDialogAction(it) },
                onDismiss = { getViewModel(activity).dismissDialog(it) },
            )
        }
    }

    /**
     * Reads the latest collected value; reading it inside composition or a lambda registers a
     * snapshot read.
     */
    private fun State<ZClipsMainUIState>.getMainUIState(): ZClipsMainUIState {
        return value
    }

    private fun State<RecordingDialogState>.getDialogUIState(): RecordingDialogState {
        return value
    }
}
