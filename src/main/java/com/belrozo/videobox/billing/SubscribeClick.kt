/*
 * Click handler that runs the given callback first, then reports to the tracker whether annual was
 * selected.
 */
package com.belrozo.videobox.billing

import us.zoom.proguard.PlanSelectionTracker

class SubscribeClick(
    private val onSubscribeClicked : Function0<Unit>,
    private val isAnnualSelected : Boolean
): Function0<Unit> {
    override fun invoke() {
        onSubscribeClicked()
        PlanSelectionTracker.trackSubscribe(isAnnualSelected)
    }
}
