package us.zoom.proguard

import android.content.Intent
import android.os.Bundle
import us.zoom.zmsg.fragment.MMChatInputFragment

/** The chat module's factories of chat screen parts. */
class ChatModuleProvider private constructor() {
    /**
     * One factory per provider, and a single provider, so every caller shares the same factory.
     */
    private val chatUiFactory = ChatUiFactory()

    fun getChatUiFactory(): ChatUiFactory = chatUiFactory

    class ChatUiFactory {
        /** A chat input on the chat (and thread); the intent's extras and [options] go to its arguments. */
        fun createChatInputFragment(intent: Intent?, sessionId: String?, threadId: String?, options: Bundle?): MMChatInputFragment? {
            // Without a chat id no input is made: the caller gets null rather than an input bound
            // to no chat.
            if (sessionId.isNullOrEmpty()) return null
            return MMChatInputFragment.newInstance(sessionId, threadId, intent?.extras, options)
        }
    }

    companion object {
        /**
         * Created when the class loads; the private constructor keeps it the only instance.
         */
        private val instance = ChatModuleProvider()

        @JvmStatic
        fun getInstance(): ChatModuleProvider = instance
    }
}
