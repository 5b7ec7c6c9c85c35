/*
 * Factory for the preview's replies flag. Each call returns a new mutable state that starts as
 * true, so callers must keep the one they receive.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 预览中是否显示回复的初始状态（默认显示）。
 */
internal object PreviewShowRepliesInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
