package com.belrozo.videobox

import android.app.Application
import android.content.Context
import com.belrozo.videobox.ptapp.mm.DraftSyncAdapter
import kotlinx.coroutines.MainScope
import us.zoom.apm.ZMActivityLifecycleMonitor
import us.zoom.component.businessline.meeting.ZmMeetingCtrl
import us.zoom.proguard.AppInfoProvider
import us.zoom.proguard.BlHelper
import us.zoom.proguard.BlMessenger
import us.zoom.proguard.BlUtils
import us.zoom.proguard.Logger2
import us.zoom.proguard.MeetingServiceLocator
import us.zoom.signin.ZmSignInServiceImpl

/**
 * The application. It keeps the process-wide instance that code without a context uses, and
 * registers at start the parts that nothing else starts.
 */
class VideoBoxApplication : Application() {

    /** The sign-in service of this process; created with the application, as nothing else creates it. */
    val signInService = ZmSignInServiceImpl()

    override fun onCreate() {
        super.onCreate()
        // Set before anything is registered, so code started below can already reach the
        // application through the getters.
        instance = this
        Logger2.info(TAG, "onCreate")
        ZMActivityLifecycleMonitor.register(this)
        // Each process of the app (its own and the meeting's) has the meeting's controller.
        MeetingServiceLocator.register(ZmMeetingCtrl(this, MainScope(), BlHelper(), BlMessenger(), BlUtils()))
        // The draft cache of the chat list follows the messenger's draft manager from the start.
        DraftSyncAdapter.getInstance().inject(AppInfoProvider.getInstance())
        // inject runs first so the adapter has its provider when it initialises.
        DraftSyncAdapter.getInstance().InitIfNotInitialized()
        signInService.init(this)
    }

    companion object {
        private const val TAG = "VideoBoxApplication"

        /**
         * Null until onCreate, the only place it is set.
         */
        private var instance: VideoBoxApplication? = null

        /** The application; it exists from the process start on. */
        @JvmStatic
        fun getNonNullInstance(): VideoBoxApplication =
            checkNotNull(instance) { "VideoBoxApplication is not created yet" }

        @JvmStatic
        fun getNonNullSelfInstance(): VideoBoxApplication = getNonNullInstance()

        /**
         * Unlike the non-null getters, this returns null before onCreate instead of throwing.
         */
        @JvmStatic
        fun getGlobalContext(): Context? = instance
    }
}
