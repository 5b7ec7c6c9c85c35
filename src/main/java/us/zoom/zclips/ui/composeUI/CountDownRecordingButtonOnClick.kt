package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Passes every click straight to onClick, with no filtering or debouncing.
 */
internal class CountDownRecordingButtonOnClick(
    private val onClick: Function0<Unit>
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        onClick()
    }
}
