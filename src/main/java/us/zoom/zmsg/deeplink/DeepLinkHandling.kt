package us.zoom.zmsg.deeplink

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus
import us.zoom.proguard.OpenDraftSessionEvent
import us.zoom.proguard.ZoomMessengerHolder

/**
 * Opens the chats that [viewModel]'s links name, while [owner] lives: the chats screen gets an
 * [OpenDraftSessionEvent], and [onClose] closes the screen the link was tapped on.
 */
fun Context.setupDeepLinkHandling(
    viewModel: DeepLinkViewModel,
    owner: LifecycleOwner,
    fm: FragmentManager,
    args: Bundle?,
    holder: ZoomMessengerHolder,
    onClose: () -> Unit,
) {
    // An event is handed out only on its first read, so an observer attached again after
    // recreation does not reopen the chat. Observation stops when the owner is destroyed.
    viewModel.getOpenChatEvent().observe(owner) { event ->
        val chat = event?.getContentIfNotHandled() ?: return@observe
        EventBus.getDefault().post(OpenDraftSessionEvent(chat.sessionId, chat.threadId, null))
        // The screen closes only when a chat event was actually delivered.
        onClose()
    }
}
