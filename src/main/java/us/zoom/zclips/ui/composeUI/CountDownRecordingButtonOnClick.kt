/*
 * Passes each click on to the wrapped onClick callback unchanged.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0

internal class CountDownRecordingButtonOnClick(
    private val onClick: Function0<Unit>
) : Function0<Unit> {

    override fun invoke() {
        onClick()
    }
}
