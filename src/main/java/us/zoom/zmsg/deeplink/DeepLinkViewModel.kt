package us.zoom.zmsg.deeplink

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.Logger2
import us.zoom.proguard.ZoomMessengerHolder
import java.lang.ref.WeakReference

/**
 * Handles the app's own links for the screen it is attached to: a shared link shows its
 * invitation, a chat link opens the chat when the messenger knows it.
 */
class DeepLinkViewModel(
    private val repository: DeepLinkRepository,
    private val holder: ZoomMessengerHolder,
) : ViewModel() {

    /** A value that is handed out once, however often observers attach. */
    class Event<T>(private val content: T) {
        /**
         * Set on the first read and never reset, so every later read gets null.
         */
        var hasBeenHandled = false
            private set

        /**
         * Example: the first call returns the content and marks it handled; the second call
         * returns null.
         */
        fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
    }

    /**
     * Held weakly, so this view model keeps no destroyed activity alive. Null after detach.
     */
    private var activity: WeakReference<Activity>? = null
    private val shareLinkEvent = MutableLiveData<Event<DeepLinkRepository.DeepLink.ShareLink>?>()
    private val openChatEvent = MutableLiveData<Event<DeepLinkRepository.DeepLink.Chat>?>()

    fun getShareLinkEvent(): LiveData<Event<DeepLinkRepository.DeepLink.ShareLink>?> = shareLinkEvent
    fun getOpenChatEvent(): LiveData<Event<DeepLinkRepository.DeepLink.Chat>?> = openChatEvent

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun detach() {
        activity = null
    }

    /** Only a screen in front handles links; a chat the messenger does not know is not opened. */
    fun handleDeepLink(link: String) {
        // A link is also dropped when the activity has been collected, not only after detach.
        if (activity?.get() == null) return
        when (val deepLink = repository.parse(link)) {
            is DeepLinkRepository.DeepLink.ShareLink -> shareLinkEvent.value = Event(deepLink)
            is DeepLinkRepository.DeepLink.Chat ->
                if (holder.getZoomMessenger()?.getSessionById(deepLink.sessionId) != null) openChatEvent.value = Event(deepLink)
                else Logger2.info(TAG, "deep link to an unknown chat")
            // Parse returned null: the link is not recognised, so it is only logged and no event
            // fires.
            null -> Logger2.info(TAG, "deep link of no known kind")
        }
    }

    companion object {
        private const val TAG = "DeepLinkViewModel"
    }
}
