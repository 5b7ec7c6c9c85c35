package com.belrozo.videobox

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import us.zoom.uicommon.activity.ZMActivity

/**
 * Hosts one fragment, named by its class, full screen. Screens that the rest of the app opens in
 * their own window come through the `show...` calls here; a request code brings the result back
 * to the caller.
 */
class SimpleActivity : ZMActivity() {

    /** A hosted fragment that decides over back and keyboard events. */
    interface Listener {
        /**
         * On back this is asked before FragmentInputListener; true ends back handling and leaves
         * the screen open.
         */
        fun shouldBlockBack(): Boolean
        fun onKeyboardOpen()
        fun onKeyboardClosed()
        fun onSearchRequested(): Boolean
        fun isSwipeDisabled(): Boolean
    }

    /** A hosted fragment that handles back itself; true when it did. */
    interface FragmentInputListener {
        /**
         * Asked only when no Listener blocked back; false lets the activity finish.
         */
        fun onBackPressed(): Boolean
        fun onSearchRequested(): Boolean
        fun onTipLayerTouched(): Boolean
        fun onKeyboardOpen()
        fun onKeyboardClosed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(ARG_HIDE_TITLE, false)) supportActionBar?.hide()
        val container = View.generateViewId()
        setContentView(androidx.fragment.app.FragmentContainerView(this).apply { id = container })
        // Only on a first start: after a restore the fragment manager brings the fragment back
        // itself, and adding it again would host two.
        if (savedInstanceState == null) {
            // Without a class name there is nothing to host, so the activity closes; returning
            // here also skips the back callback below.
            val name = intent.getStringExtra(ARG_FRAGMENT_CLASS) ?: return finish()
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.getBundleExtra(ARG_FRAGMENT_ARGS)
            // The class name doubles as the tag that hosted() finds the fragment by. commitNow
            // makes it findable for the swipe check just below.
            supportFragmentManager.beginTransaction().add(container, fragment, name).commitNow()
        }
        // Swipe-to-close stays on unless the hosted fragment is a Listener that asks to turn it
        // off.
        disableFinishActivityByGesture(hosted() is Listener && (hosted() as Listener).isSwipeDisabled())
        // Tied to this activity's lifecycle, so the callback goes away with it.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = hosted()
                if (fragment is Listener && fragment.shouldBlockBack()) return
                if (fragment is FragmentInputListener && fragment.onBackPressed()) return
                finish()
            }
        })
    }

    /**
     * A hosted Listener answers the search key; otherwise the activity's default runs.
     */
    override fun onSearchRequested(): Boolean =
        (hosted() as? Listener)?.onSearchRequested() ?: super.onSearchRequested()

    private fun hosted(): Fragment? =
        supportFragmentManager.findFragmentByTag(intent.getStringExtra(ARG_FRAGMENT_CLASS))

    companion object {
        private const val ARG_FRAGMENT_CLASS = "fragmentClass"
        private const val ARG_FRAGMENT_ARGS = "fragmentArgs"
        private const val ARG_HIDE_TITLE = "hideTitle"

        private fun intent(from: android.content.Context, className: String, args: Bundle?) =
            Intent(from, SimpleActivity::class.java)
                .putExtra(ARG_FRAGMENT_CLASS, className)
                .putExtra(ARG_FRAGMENT_ARGS, args)

        /** Opens [className] for a result that comes back to [parent] under [requestCode]. */
        @JvmStatic
        fun show(
            parent: Fragment, className: String, args: Bundle?, requestCode: Int,
            animType: Int, hideTitle: Boolean, windowMode: Int
        ) {
            // The transition ([animType]) and window mode are the system's defaults on this host.
            val intent = intent(parent.requireContext(), className, args).putExtra(ARG_HIDE_TITLE, hideTitle)
            @Suppress("DEPRECATION")
            parent.startActivityForResult(intent, requestCode)
        }

        /** Opens [className] from [activity]; [forResult] asks for a result under [requestCode]. */
        @JvmStatic
        fun show(
            activity: ZMActivity, className: String, args: Bundle?, requestCode: Int,
            hideTitle: Boolean, forResult: Boolean
        ) {
            val intent = intent(activity, className, args).putExtra(ARG_HIDE_TITLE, hideTitle)
            @Suppress("DEPRECATION")
            if (forResult) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
        }

        @JvmStatic
        fun showFromFragment(parent: Fragment, className: String, args: Bundle?, requestCode: Int, hideTitle: Boolean) =
            show(parent, className, args, requestCode, 0, hideTitle, 0)

        @JvmStatic
        fun showFromActivity(activity: ZMActivity, className: String, args: Bundle?, requestCode: Int, hideTitle: Boolean) =
            show(activity, className, args, requestCode, hideTitle, true)
    }
}
