package us.zoom.feature.videoeffects.ui.avatar.customized

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * The screen that creates a customized 3D avatar, or edits one ([OPEN_MODE_EDIT]). The avatar
 * tab opens it; the listener given to [launch] hears when it closes.
 */
class ZmCreateCustomized3DAvatarActivity : ZMActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or unknown mode opens as create. Only OPEN_MODE_EDIT shows the edit title.
        val edit = intent.getIntExtra(ARG_OPEN_MODE, OPEN_MODE_CREATE) == OPEN_MODE_EDIT
        setContentView(TextView(this).apply {
            setText(if (edit) R.string.zm_video_effects_edit_avatar else R.string.zm_video_effects_create_avatar)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only on a real finish. A destroy for a configuration change keeps the listener for the
        // recreated screen.
        if (isFinishing) {
            onEndListener?.invoke()
            // Cleared so it fires once and the static field stops holding it.
            onEndListener = null
        }
    }

    companion object {
        const val OPEN_MODE_CREATE = 0
        const val OPEN_MODE_EDIT = 1
        const val ARG_OPEN_MODE = "openMode"

        /** Kept here, as a listener cannot travel in the intent. */
        private var onEndListener: (() -> Unit)? = null

        @JvmStatic
        fun launch(context: Context, onEndListener: (() -> Unit)?, openMode: Int) {
            // A second launch before the first screen closes replaces the listener, so the first
            // one never fires.
            this.onEndListener = onEndListener
            val intent = Intent(context, ZmCreateCustomized3DAvatarActivity::class.java).putExtra(ARG_OPEN_MODE, openMode)
            // Starting an activity from a non-activity context requires a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
