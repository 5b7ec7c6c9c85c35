package us.zoom.proguard

import org.json.JSONObject

/** Hands a page's command to the code that handles it; answers the script to run in reply, or null. */
interface JsDispatcher {
    /**
     * JsRequestProcessor calls this only with a command the parser accepted.
     */
    fun dispatch(request: JsRequest, command: JSONObject): String?
}
