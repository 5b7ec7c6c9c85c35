/*
 * Each call returns a new mutableStateOf(false), so any state it seeds starts false.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ShowRepliesStateInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
