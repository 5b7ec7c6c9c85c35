package us.zoom.zmsg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.AppInfoProvider
import us.zoom.proguard.ChatInputCallback
import us.zoom.proguard.ChatInputListener

/**
 * The chat input of a chat or thread, as the drafts screens use it to send a draft: it loads the
 * scheduled message named by its arguments, or else the chat's active draft, into its text box.
 * With a [ChatInputListener] it says when it is ready and sends on [sendMessage]; with a
 * [ChatInputCallback] it sends at once.
 */
class MMChatInputFragment : Fragment() {
    private var chatInputCallback: ChatInputCallback? = null
    private var chatInputListener: ChatInputListener? = null
    private var input: EditText? = null
    /**
     * Null until onViewCreated loads it, and it stays null when no draft is found.
     */
    private var draft: ZMsgProtos.DraftItemInfo? = null

    fun setChatInputCallback(callback: ChatInputCallback) {
        chatInputCallback = callback
    }

    fun setChatInputListener(listener: ChatInputListener) {
        chatInputListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(inflater.context).also { input = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // Missing arguments become empty ids rather than null.
        val sessionId = args.getString(ARG_SESSION).orEmpty()
        val threadId = args.getString(ARG_THREAD).orEmpty()
        val mgr = AppInfoProvider.getInstance().getZoomMessenger()?.draftMessageMgr
        val scheduledId = args.getString(ARG_SCHEDULED_DRAFT_ID)
        // A scheduled draft id takes precedence over the chat's active draft; with no messenger,
        // draft stays null.
        draft = if (scheduledId.isNullOrEmpty()) mgr?.getActiveDraft(sessionId, threadId) else mgr?.getDraftById(scheduledId)
        input?.setText(draft?.draft.orEmpty())
        // The listener takes precedence: with both set, it only signals ready and nothing is sent.
        // With only a callback, the draft is sent at once.
        if (chatInputListener != null) chatInputListener?.onReadyToSend() else if (chatInputCallback != null) sendMessage()
    }

    /** Sends the loaded draft to its chat; a draft that is gone, or no connection, fails the send. */
    fun sendMessage() {
        val item = draft
        val sessionId = requireArguments().getString(ARG_SESSION)
        val threadId = requireArguments().getString(ARG_THREAD)
        // onSendStart fires before the send, even when the send then fails.
        chatInputCallback?.onSendStart()
        val messageId = item?.let { AppInfoProvider.getInstance().getZoomMessenger()?.draftMessageMgr?.sendDraft(it.draftId) }
        // A failure is reported to both the callback and the listener, whichever are set.
        if (item == null || messageId == null) {
            chatInputCallback?.onSendFailed(sessionId, threadId)
            chatInputListener?.onSendFailed(item?.draftId, sessionId)
            return
        }
        // The draft's thread id decides whether it was sent as a comment or as a message.
        if (item.hasThreadId()) chatInputCallback?.onCommentSent(sessionId, threadId, messageId)
        else chatInputCallback?.onMessageSent(sessionId, messageId)
        // A scheduled time above zero marks a scheduled draft; zero or less counts as a plain
        // send.
        if (item.scheduledTime > 0) chatInputListener?.onDraftSent(item.draftId, sessionId)
        else chatInputListener?.onSendSuccess(item.draftId, sessionId, null)
    }

    /** Empties the text box once its text has gone out. */
    fun resetInput() {
        input?.setText("")
    }

    companion object {
        private const val ARG_SESSION = "sessionId"
        private const val ARG_THREAD = "threadId"
        private const val ARG_SCHEDULED_DRAFT_ID = "arg_scheduled_draft_id"

        fun newInstance(sessionId: String, threadId: String?, extras: Bundle?, options: Bundle?) = MMChatInputFragment().apply {
            arguments = Bundle().apply {
                // Extras go in first, then options, then the ids. A later put wins, so options
                // override extras, and neither can replace the session or thread.
                extras?.let { putAll(it) }
                options?.let { putAll(it) }
                putString(ARG_SESSION, sessionId)
                putString(ARG_THREAD, threadId)
            }
        }
    }
}
