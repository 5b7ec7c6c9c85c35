package us.zoom.proguard

import us.zoom.uicommon.safeweb.ZmJsClient

/** Runs one request through its client's parser and dispatcher. */
class JsRequestProcessor(private val client: ZmJsClient, private val request: JsRequest) {
    fun process(): JsResponse {
        // A message that cannot be parsed still gets a response for its view, one that runs
        // nothing.
        val command = client.parser.parse(request.message) ?: return JsResponse(request.webViewId, null)
        return JsResponse(request.webViewId, client.dispatcher.dispatch(request, command))
    }
}
