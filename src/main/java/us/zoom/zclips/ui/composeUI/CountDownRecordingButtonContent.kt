/*
 * Holds the arguments of a CountDownRecordingButton call and replays that call with the Composer
 * it is given, passing the stored changed flags with the lowest bit set. The Int argument of
 * invoke is ignored.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

internal class CountDownRecordingButtonContent(
    private val countDownTxt: String,
    private val enabled: Boolean,
    private val onClick: Function0<Unit>,
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        CountDownRecordingButton(countDownTxt, enabled, onClick, composer, changed or 1)
    }
}
