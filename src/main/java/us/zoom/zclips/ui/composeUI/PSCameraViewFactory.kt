/*
 * Creates the camera view for a given Context. The view is initialised for ZClips recording video,
 * given the corner radius, switched on through setFeatureEnabled, bound to the lifecycle owner and
 * started before it is returned. The radius must already be in pixels, because no dp conversion
 * happens here.
 */
package us.zoom.zclips.ui.composeUI

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.belrozo.videobox.view.video.VideoRenderer
import kotlin.jvm.functions.Function1
import us.zoom.common.ps.render.view.ZmPSCameraView

internal class PSCameraViewFactory(
    private val roundCornerRadiusPx: Float,
    private val lifecycleOwner: LifecycleOwner
) : Function1<Context, ZmPSCameraView> {

    override fun invoke(context: Context): ZmPSCameraView {
        return ZmPSCameraView(context).apply {
            init(
                context,
                VideoRenderer.Type.ZClipsRecordingVideo,
                true,
                true
            )
            setRoundRadius(roundCornerRadiusPx)
            setFeatureEnabled(true)
            bindLifecycle(lifecycleOwner)
            start()
        }
    }
}
