/*
 * Runs one of two launch actions named by the intent action: starting the activity class carried
 * in the extras, or showing a prepare layout. requestDoingAction packs an optional abort callback
 * and the target class into one Bundle and starts this activity with the action. The first intent
 * is handled in onResume and later ones in onNewIntent. handleAction returns true when the
 * activity should finish, which happens at once if it is active or else on the next resume through
 * finishOnResume.
 */
package us.zoom.uicommon.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import java.io.Serializable

import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.Logger2
import us.zoom.videomeetings.R

/**
 * An activity used for launching the UI of a business line.
 *
 * This activity provides some intent actions for doing different launching-related work.
 */
class ZMBLLaunchingActivity : ZMActivity() {
    /**
     * Set when an action asked to finish but the activity was not active; onResume finishes and
     * clears it.
     */
    private var finishOnResume = false

    /**
     * Only onResume reads or sets this, so intents after the first are handled by onNewIntent
     * alone.
     */
    private var launchingIntentHandled = false

    /**
     * Read only in onCreate, so later intents do not replace it; stays null when none was passed.
     */
    private var callback: ILaunchingCallback? = null

    /**
     * Handles all the actions by demand.
     * @return whether finish the activity directly or not.
     */
    private fun handleAction(intent: Intent?): Boolean {
        when (intent?.action) {
            ACTION_LAUNCH_BL_ACTIVITY -> {
                return handleLaunchBLUI(intent)
            }
            ACTION_SHOW_PREPARE -> {
                return handleShowPrepare()
            }
            else -> {// do nothing.
            }
        }
        // A missing or unknown action also returns true, so the activity just finishes.
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleLaunchBLUI(intent: Intent?): Boolean {
        Logger2.log(TAG, "handleLaunchBLUI called")
        val bundle = intent?.getBundleExtra(ARG_EXTRA)
        // A safe cast, so a missing bundle or a value that is not a Class leaves clazz null.
        val clazz = bundle?.getSerializable(KEY_ACTIVITY_CLASS) as? Class<Activity>
        ActivityLauncher.startActivity(
            this, Intent(this, clazz)
        )
        return true
    }

    private fun handleShowPrepare(): Boolean {
        Logger2.log(TAG, "handleShowPrepare called")
        setContentView(R.layout.zm_activity_business_line_launching)
        // Returning false keeps the activity open on the prepare layout until back is pressed or a
        // later intent asks to finish.
        return false
    }

    override fun finish() {
        super.finish()
        // Zero for both animations turns off the close transition, in line with the no-animation
        // start flag.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        Logger2.log(TAG, "onBackPressed called")
        // The callback learns of the abort before finishing; with no callback only the finish
        // runs.
        callback?.onAbortLaunching()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableFinishActivityByGesture(true)

        val bundle = intent?.getBundleExtra(ARG_EXTRA)
        callback = bundle?.getSerializable(KEY_CALLBACK) as? ILaunchingCallback

    }

    override fun onNewIntent(intent: Intent) {
        Logger2.log(TAG, "onNewIntent called")
        super.onNewIntent(intent)
        if (handleAction(intent)) {
            // If isActive is false, finishing waits for the next onResume.
            if (isActive()) {
                Logger2.log(TAG, "onNewIntent called, finish direactly")
                finish()
            } else {
                Logger2.log(TAG, "onNewIntent called, set finishOnResume flag")
                finishOnResume = true
            }
        }
    }

    override fun onResume() {
        Logger2.log(TAG, "onResume called")
        super.onResume()

        // The launching intent is handled once. Later resumes would otherwise redo it, for example
        // setting the layout or starting the activity again. When its action asks to finish, the
        // activity finishes below.
        if (!launchingIntentHandled) {
            if (handleAction(intent)) {
                finishOnResume = true
            }
            launchingIntentHandled = true
        }

        if (finishOnResume) {
            Logger2.log(TAG, "onResume called, finishOnResume")
            finish()
            finishOnResume = false
        }
    }

    /**
     * Serializable so it can travel in the Bundle built by requestDoingAction and be read back in
     * onCreate.
     */
    interface ILaunchingCallback : Serializable {
        fun onAbortLaunching()
    }

    companion object {
        private const val TAG = "ZMBLLaunchingActivity"

        private const val ARG_EXTRA = "us.zoom.uicommon.activity.arg_extra"

        private const val KEY_ACTIVITY_CLASS = "key_activity_class"
        private const val KEY_CALLBACK = "key_callback"

        const val ACTION_LAUNCH_BL_ACTIVITY = "action_launch_bl_activity"
        const val ACTION_SHOW_PREPARE = "action_show_prepare"

        fun requestDoingAction(
            context: Context, action: String,
            callback: ILaunchingCallback? = null,
            launchingActClazz: Class<out Activity>? = null
        ) {
            Logger2.log(TAG, "requestDoingAction called, action=" + action)
            val intent = Intent(context, ZMBLLaunchingActivity::class.java)
            // NEW_TASK lets a context that is not an activity start this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.action = action
            val args = Bundle()
            args.putSerializable(KEY_CALLBACK, callback)
            args.putSerializable(KEY_ACTIVITY_CLASS, launchingActClazz)
            intent.putExtra(ARG_EXTRA, args)
            ActivityLauncher.startActivity(context, intent)
        }
    }
}
