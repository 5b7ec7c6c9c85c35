/*
 * Click handler that does nothing when invoked and holds no state.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0

internal object PreviewBottomButtonOnClick : Function0<Unit> {

    override fun invoke() {
    }
}
