package com.belrozo.videobox.ptapp

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * The chat engine's messages of the messenger callbacks, as plain classes: pins, starred message
 * syncs and template select responses.
 */
object IMProtos {

    /** What a pin callback is about: the chat whose pinned message changed. */
    class PinMessageCallBackInfo(val sessionID: String)

    /** The select-command response's message. */
    class SelectParam(val sessionId: String, val messageId: String)

    /** One chat's synced starred messages: the chat ([key]) and the message ids ([valueList]). */
    class StarredGuidInfo(val key: String, val valueList: List<String>)

    /** The starred messages a sync brought, per chat; the engine hands it over as bytes. */
    class StarredGuidList(val starredGuidInfoList: List<StarredGuidInfo>) {
        /**
         * Layout: an int chat count, then per chat its key, an int id count and the ids, each
         * string as writeUTF. Example: key "a" with ids "x" and "y" takes 4 + 3 + 4 + 3 + 3 = 17
         * bytes. writeUTF throws once a string encodes past 65535 bytes.
         */
        fun toByteArray(): ByteArray {
            val bytes = ByteArrayOutputStream()
            DataOutputStream(bytes).use { out ->
                out.writeInt(starredGuidInfoList.size)
                for (info in starredGuidInfoList) {
                    out.writeUTF(info.key)
                    out.writeInt(info.valueList.size)
                    info.valueList.forEach { out.writeUTF(it) }
                }
            }
            // Read only after the stream is closed, so everything written is in the buffer.
            return bytes.toByteArray()
        }

        companion object {
            /** Reads what [toByteArray] wrote; no bytes read as an empty list. */
            @JvmStatic
            fun parseFrom(bytes: ByteArray?): StarredGuidList {
                // Null and zero-length input give an empty list rather than an EOFException.
                if (bytes == null || bytes.isEmpty()) return StarredGuidList(emptyList())
                // Truncated bytes throw EOFException, and a negative count makes List throw
                // IllegalArgumentException.
                DataInputStream(ByteArrayInputStream(bytes)).use { input ->
                    val infos = List(input.readInt()) {
                        // The key is read before its id count to match the write order. List fills
                        // by index, so the reads follow the stream.
                        val key = input.readUTF()
                        StarredGuidInfo(key, List(input.readInt()) { input.readUTF() })
                    }
                    return StarredGuidList(infos)
                }
            }
        }
    }

    /** A channel join request (through a deep link): the channel, the request's message, who asked, and when. */
    class GroupCallBackInfo(
        val groupID: String,
        val msgID: String,
        val actionOwner: BuddyUserInfo?,
        val tm: Long,
        val tmServerside: Long,
        val prevMsgtime: Long,
    ) {
        /**
         * Unset fields build as empty strings, zero times and no owner, so build() is valid with
         * no setter called.
         */
        class Builder {
            private var groupID = ""
            private var msgID = ""
            private var actionOwner: BuddyUserInfo? = null
            private var tm = 0L
            private var tmServerside = 0L
            private var prevMsgtime = 0L

            fun setGroupID(value: String) = apply { groupID = value }
            fun setMsgID(value: String) = apply { msgID = value }
            /**
             * The owner parameter is non-null, so a set owner can't be cleared back to null
             * through the builder.
             */
            fun setActionOwner(value: BuddyUserInfo) = apply { actionOwner = value }
            fun setTm(value: Long) = apply { tm = value }
            fun setTmServerside(value: Long) = apply { tmServerside = value }
            fun setPrevMsgtime(value: Long) = apply { prevMsgtime = value }
            fun build() = GroupCallBackInfo(groupID, msgID, actionOwner, tm, tmServerside, prevMsgtime)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    /** A user as a callback names them. */
    class BuddyUserInfo(val jid: String, val displayName: String) {
        /**
         * Unset fields build as empty strings.
         */
        class Builder {
            private var jid = ""
            private var displayName = ""

            fun setJid(value: String) = apply { jid = value }
            fun setDisplayName(value: String) = apply { displayName = value }
            fun build() = BuddyUserInfo(jid, displayName)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }
}
