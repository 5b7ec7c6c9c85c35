package us.zoom.proguard

import org.json.JSONObject

/** Reads a page's message into a command; null for a message that is not one. */
interface JsParser {
    /**
     * A null here means the processor answers without calling the dispatcher.
     */
    fun parse(message: String): JSONObject?
}
