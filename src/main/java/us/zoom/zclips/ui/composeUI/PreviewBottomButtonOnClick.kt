package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * No-op click handler used by the bottom button preview. Clicks have no effect.
 */
internal object PreviewBottomButtonOnClick : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
    }
}
