package us.zoom.proguard

/** The script to run in reply to a request, on the view it came from; none when [webJs] is null. */
class JsResponse(val webViewId: String?, val webJs: String?) {
    /**
     * An empty script still counts; only null skips running.
     */
    fun shouldExecute(): Boolean = webJs != null
}
