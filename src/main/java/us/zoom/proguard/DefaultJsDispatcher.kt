package us.zoom.proguard

import org.json.JSONObject

/** The dispatcher of a JS client whose owner set none: no command has a handler, so none is answered. */
class DefaultJsDispatcher : JsDispatcher {
    override fun dispatch(request: JsRequest, command: JSONObject): String? {
        // Logged as a warning, since a command that reaches here has nothing registered to handle
        // it.
        Logger2.warn(TAG, "no handler for %s", command)
        return null
    }

    companion object {
        private const val TAG = "DefaultJsDispatcher"
    }
}
