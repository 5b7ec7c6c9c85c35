/*
 * Semantics block that writes the stored text as the accessibility content description of the node
 * each time it runs.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import kotlin.jvm.functions.Function1

internal class PSCameraViewContentDescription(
    private val accText: String
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = accText
    }
}
