package us.zoom.proguard

import android.net.Uri

/** Reads the app's own links: a shared-link invitation, or a chat (and thread) to open. */
class DeepLinkRepository private constructor() {

    sealed class DeepLink {
        class ShareLink(val shareId: String, val shareUrl: String) : DeepLink()
        class Chat(val sessionId: String, val threadId: String?) : DeepLink()
    }

    /** The link's meaning, or null for a link of another kind or with its ids missing. */
    fun parse(link: String): DeepLink? {
        val uri = Uri.parse(link)
        // The host alone picks the kind; the scheme and path are not read.
        return when (uri.host) {
            "share" -> {
                val id = uri.getQueryParameter("id") ?: return null
                // Both id and url are required; if either is missing the whole link is null.
                DeepLink.ShareLink(id, uri.getQueryParameter("url") ?: return null)
            }
            "chat" -> DeepLink.Chat(uri.getQueryParameter("session") ?: return null, uri.getQueryParameter("thread"))
            else -> null
        }
    }

    companion object {
        private val instance = DeepLinkRepository()

        @JvmStatic
        fun getInstance(): DeepLinkRepository = instance
    }
}
