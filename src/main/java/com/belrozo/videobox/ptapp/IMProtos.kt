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
            return bytes.toByteArray()
        }

        companion object {
            /** Reads what [toByteArray] wrote; no bytes read as an empty list. */
            @JvmStatic
            fun parseFrom(bytes: ByteArray?): StarredGuidList {
                if (bytes == null || bytes.isEmpty()) return StarredGuidList(emptyList())
                DataInputStream(ByteArrayInputStream(bytes)).use { input ->
                    val infos = List(input.readInt()) {
                        val key = input.readUTF()
                        StarredGuidInfo(key, List(input.readInt()) { input.readUTF() })
                    }
                    return StarredGuidList(infos)
                }
            }
        }
    }
}
