package us.zoom.proguard

import org.json.JSONException
import org.json.JSONObject

/** A page's message is a JSON object; anything else is no command. */
class DefaultJsParser : JsParser {
    /**
     * Only a JSON object parses; an array, a bare value or an empty message gives null.
     */
    override fun parse(message: String): JSONObject? = try {
        JSONObject(message)
    } catch (e: JSONException) {
        Logger2.warn(TAG, "not a command: %s", message)
        null
    }

    companion object {
        private const val TAG = "DefaultJsParser"
    }
}
