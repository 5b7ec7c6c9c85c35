package us.zoom.proguard

/** A message that a page sent through its web view's JS bridge, with the id of that view. */
class JsRequest(val webViewId: String, val message: String)
