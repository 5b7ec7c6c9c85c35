/*
 * Update block that pushes the stored display rotation to the camera view. It calls
 * setDisplayRotation only when the rotation differs from the view's current one.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function1
import us.zoom.common.ps.render.view.ZmPSCameraView

internal class PSCameraViewRotation(
    private val displayRotation: Int
) : Function1<ZmPSCameraView, Unit> {

    override fun invoke(cameraView: ZmPSCameraView) {
        if (displayRotation != cameraView.currentDisplayRotation) {
            cameraView.setDisplayRotation(displayRotation)
        }
    }
}
