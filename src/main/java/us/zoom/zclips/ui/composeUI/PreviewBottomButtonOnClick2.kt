package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A second no-op click handler for the same preview. Clicks do nothing.
 */
internal object PreviewBottomButtonOnClick2 : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
    }
}
